// Stand-in for a task base class of the Getui push SDK: only the members this app's task (aa) uses.
package com.igexin.push.b;

public abstract class d {

    /**
     * The target a task's values are stored for.
     */
    protected Object c_3;

    public d() {
    }

    /**
     * Runs the task.
     */
    public abstract void a();
}
