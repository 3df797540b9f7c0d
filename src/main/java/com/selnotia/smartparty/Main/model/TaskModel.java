package com.selnotia.smartparty.Main.model;

/**
 * A group of the user's tasks; num is the number of tasks in it.
 */
public class TaskModel {

    private int num;

    public int getNum() {
        return num;
    }
}
