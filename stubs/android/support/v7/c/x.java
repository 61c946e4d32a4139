// Stand-in for the support library's media route (obfuscated names kept): provider a,
// id c, name d, description e, and the cast device behind it (none for the phone).
package android.support.v7.c;

import com.google.android.gms.cast.CastDevice;

public class x {
    public static class Provider {
        final String packageName;

        Provider(String packageName) {
            this.packageName = packageName;
        }

        public String a() {
            return packageName;
        }
    }

    public final Provider a;
    public final String c, d, e;
    final CastDevice device;

    x(String providerPackage, String id, String name, String description, CastDevice device) {
        a = new Provider(providerPackage);
        c = id;
        d = name;
        e = description;
        this.device = device;
    }
}
