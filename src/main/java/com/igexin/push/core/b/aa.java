/*
 * Overrides a() to pass two values to g.access$3900 with arguments 1 and 20, the first encrypted
 * through EncryptUtils, then calls e.a().
 */
package com.igexin.push.core.b;

import com.igexin.push.util.EncryptUtils;

class aa extends com.igexin.push.b.d
{

    final g a;

    aa(g outer)
    {
        super();
        this.a = outer;
    }

    @Override
    public void a()
    {
        g.access$3900(g.a(), c_3, 1, EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.g.q_2).getBytes()));
        g.access$3900(g.a(), c_3, 20, g.access$5700(a, com.igexin.push.core.g.r));
        com.igexin.push.util.e.a();
    }
}
