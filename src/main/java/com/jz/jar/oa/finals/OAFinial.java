/*
 * Fixed OA identifiers: one CEO user id, five position ids named by executive role, and a flow
 * type number, all public constants for other code to compare against.
 */
package com.jz.jar.oa.finals;

public class OAFinial {
    /**
     * OA 常数 包括 CEO 用户及职位
     */
    public static final String  CEO_UID = "ohtwbdzdbqvbrlwl";
    public static final String  CAO_PID = "jeeybrjhq2ustyx1"; //CAO
    public static final String  CHO_PID = "4y2i4nqhvyroskir"; //chro
    public static final String  CFO_PID = "oaiickb5q0f5ex4l"; //cfo
    public static final String  CLO_PID = "v6r78koxiy41r02n"; //clo
    public static final String  CIO_PID = "r06hdu31hjndodne";
    public static final Integer FLOWTYPE = 99;

}
