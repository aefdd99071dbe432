package com.example.userappdemo.bean;

/**
 * One row of MyDailyMessageList (my daily log); the same members as a log entry's detail.
 */
public class MyDailyMessageList extends DailyMessageDetail {
}
