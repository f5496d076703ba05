package hotline;

/** Endpoints of the area: Sub-center case handling (office/subcenter). */
final class Subcenter {
    private Subcenter() {
    }

    static void register(HotlineServer s) {
    }
}
