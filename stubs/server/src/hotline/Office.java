package hotline;

/** Endpoints of the area: Office screens: call records, case counters and pending cases. */
final class Office {
    private Office() {
    }

    static void register(HotlineServer s) {
    }
}
