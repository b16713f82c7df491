/*
 * Implements li2 by forwarding every method, with the same arguments, to the ir2 service given at
 * construction. It holds no other state and adds no logic, so each return value and exception is
 * whatever the service produces, and calls reach the service in the order callers make them.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class je2 extends li2 {
    /**
     * Assigned once in the constructor and checked there, so it is never null afterwards.
     */
    public final ir2 a;

    public je2(ir2 service) {
        // A null service is rejected at construction with a NullPointerException carrying "null
        // reference", instead of failing on the first forwarded call.
        Objects.requireNonNull(service, "null reference");
        this.a = service;
    }

    @Override
    public final long b() {
        ir2 service = this.a;
        return service.b();
    }

    @Override
    public final String f() {
        ir2 service = this.a;
        return service.f();
    }

    @Override
    public final String g() {
        ir2 service = this.a;
        return service.g();
    }

    @Override
    public final String i() {
        ir2 service = this.a;
        return service.i();
    }

    @Override
    public final String k() {
        ir2 service = this.a;
        return service.k();
    }

    @Override
    public final void l(String id) {
        this.a.l(id);
    }

    @Override
    public final void m(String type, String name, Bundle extras) {
        ir2 service = this.a;
        service.m(type, name, extras);
    }

    @Override
    public final List<Bundle> n(String appId, String origin) {
        ir2 service = this.a;
        // The service's list is returned as is, with no copy made here, so callers see the
        // service's own instance.
        return service.n(appId, origin);
    }

    @Override
    public final Map<String, Object> o(String type, String name, boolean special) {
        ir2 service = this.a;
        // The map is passed back as the service returns it, and the special flag goes through
        // unchanged.
        return service.o(type, name, special);
    }

    @Override
    public final void p(String origin) {
        ir2 service = this.a;
        service.p(origin);
    }

    @Override
    public final int q(String name) {
        ir2 service = this.a;
        return service.q(name);
    }

    @Override
    public final void r(Bundle props) {
        ir2 service = this.a;
        service.r(props);
    }

    @Override
    public final void s(String source, String eventName, Bundle capabilities) {
        ir2 service = this.a;
        service.s(source, eventName, capabilities);
    }
}
