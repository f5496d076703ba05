package hotline;

/** Endpoints of the area: Consultation part 1: questions, answers, consultants, ratings, gifts, tools. */
final class Consult {
    private Consult() {
    }

    static void register(HotlineServer s) {
    }
}
