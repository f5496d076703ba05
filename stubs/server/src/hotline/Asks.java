package hotline;

/** Endpoints of the area: News, online petitions (asks) and statistics (issue: news tab, asks, statistics). */
final class Asks {
    private Asks() {
    }

    static void register(HotlineServer s) {
    }
}
