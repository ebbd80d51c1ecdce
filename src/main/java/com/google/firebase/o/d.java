package com.google.firebase.o;

import com.google.firebase.components.m_2;
import com.google.firebase.components.t;

import java.util.Iterator;
import java.util.Set;

public class d implements i_2 {
    private final String a;
    private final e b;

    d(Set<g> versions, e infoSource) {
        this.a = d.d(versions);
        this.b = infoSource;
    }

    public static m_2<i_2> b() {
        m_2.b builder = m_2.a(i_2.class);
        builder.b(t.i(g.class));
        builder.e(container -> new d(container.d(g.class), e.a()));
        return builder.c();
    }

    /**
     * Joins entries as b()/c() pairs separated by single spaces. Two entries give "a/1 b/2", and
     * an empty set gives "".
     */
    private static String d(Set<g> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<g> it = versions.iterator();
        while (it.hasNext()) {
            g cur = it.next();
            sb.append(cur.b());
            sb.append('/');
            sb.append(cur.c());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        // The fixed part is built once in the constructor. The source's entries are joined again
        // on every call and added after a space only when there are some.
        if (this.b.b().isEmpty()) {
            return this.a;
        }
        return this.a + " " + d.d(this.b.b());
    }
}
