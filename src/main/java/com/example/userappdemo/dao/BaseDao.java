/*
 * Shares one Gson: interface fields are implicitly public static final.
 */
package com.example.userappdemo.dao;

import com.google.gson.Gson;

public interface BaseDao {

	Gson gson = new Gson();
}
