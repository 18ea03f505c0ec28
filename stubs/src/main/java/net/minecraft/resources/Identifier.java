// Stand-in for Minecraft's Identifier: a namespace and a path, checked against the allowed characters.
package net.minecraft.resources;

public final class Identifier implements Comparable<Identifier> {
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (namespace.isEmpty() || !namespace.chars().allMatch(c -> valid(c, false))) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace: " + namespace + ":" + path);
        }
        if (path.isEmpty() || !path.chars().allMatch(c -> valid(c, true))) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path: " + namespace + ":" + path);
        }
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    /** "stone" reads as minecraft:stone. */
    public static Identifier parse(String text) {
        int i = text.indexOf(':');
        // An empty namespace, as in ":stone", throws here, while the game reads it as the default
        // namespace.
        return i < 0 ? withDefaultNamespace(text) : fromNamespaceAndPath(text.substring(0, i), text.substring(i + 1));
    }

    private static boolean valid(int c, boolean path) {
        return c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/';
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    public String toLanguageKey(String type) {
        return type + "." + namespace + "." + path.replace('/', '.');
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public int compareTo(Identifier o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
