// Stand-in for Realm's internal RealmObjectProxy (not served here): marker for managed proxies.
package realmsupport;

public interface RealmProxyObject {

    /**
     * One detached copy and the smallest depth at which its source was reached.
     */
    public static class CacheData<E> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
