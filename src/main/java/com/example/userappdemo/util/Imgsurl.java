package com.example.userappdemo.util;

public class Imgsurl {
    public String Url;
}
