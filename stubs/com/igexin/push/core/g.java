// Stand-in for a holder of values of the Getui push SDK: only the fields this app's task (aa) reads.
package com.igexin.push.core;

public class g {

    public static long q_2;

    public static String r;
}
