/*
 * Produces the user-agent string as space-separated name/version pairs. component() asks the
 * container for every LibraryVersion and takes the global registrar singleton. The constructor
 * joins the injected set once. Each getUserAgent call then appends whatever the registrar holds at
 * that moment. Pairs come out in the sets' iteration order.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    /**
     * Holds the injected versions, joined once. It is "" when the set was empty, and it never
     * changes afterwards.
     */
    private final String userAgent;
    /**
     * Holds a shared object that other code may add versions to at any time, which is why it is
     * read on every call.
     */
    private final GlobalLibraryVersionRegistrar registrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> versions, GlobalLibraryVersionRegistrar registrar) {
        this.userAgent = toUserAgent(versions);
        this.registrar = registrar;
    }

    public static Component<UserAgentPublisher> component() {
        Component.Builder<UserAgentPublisher> builder = Component.builder(UserAgentPublisher.class);
        builder.add(Dependency.setOf(LibraryVersion.class));
        builder.factory(container -> new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance()));
        return builder.build();
    }

    /**
     * Joins entries as name/version pairs separated by single spaces. Two entries give "a/1 b/2", and
     * an empty set gives "".
     */
    private static String toUserAgent(Set<LibraryVersion> versions) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> it = versions.iterator();
        while (it.hasNext()) {
            LibraryVersion cur = it.next();
            sb.append(cur.getLibraryName());
            sb.append('/');
            sb.append(cur.getVersion());
            // A space is added only when another entry follows, so the joined string has no
            // trailing space.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String getUserAgent() {
        // The fixed part is built once in the constructor. The registrar's entries are joined again
        // on every call and added after a space only when there are some.
        if (this.registrar.getRegisteredVersions().isEmpty()) {
            return this.userAgent;
        }
        // With "fire-core/20.1.0" fixed and kotlin 1.7.10 registered, this gives "fire-core/20.1.0
        // kotlin/1.7.10".
        return this.userAgent + " " + toUserAgent(this.registrar.getRegisteredVersions());
    }
}
