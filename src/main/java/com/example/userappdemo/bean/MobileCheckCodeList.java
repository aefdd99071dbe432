package com.example.userappdemo.bean;

/**
 * Reply of GetMobileCheckCode: status "0" means the SMS code was sent, msg the server text.
 */
public class MobileCheckCodeList extends DoRegisterList {
}
