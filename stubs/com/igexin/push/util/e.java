// Stand-in for a helper of the Getui push SDK: only the member this app's task (aa) calls. Called
// when a task has stored its values; there is no push service here to tell, so it does nothing.
package com.igexin.push.util;

public class e {

    public static void a() {
    }
}
