package com.example.userappdemo.bean;

/**
 * Reply of HeadUpdate: status, and msg holding the new avatar URL on success.
 */
public class HeadUpdate extends DoRegisterList {
}
