/*
 * Holds one shared int constant, PROGRESS_ERROR_CODE, set to -1.
 */
package com.bririvio.intelligent.brivaro.config;

public class Constant {
    public static final int PROGRESS_ERROR_CODE = -1;
}
