package hotline;

/** Endpoints of the area: Company tab, public information, service cases and livelihood screens. */
final class Companies {
    private Companies() {
    }

    static void register(HotlineServer s) {
    }
}
