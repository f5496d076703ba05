package hotline;

/** Endpoints of the area: Consultation part 2: profile editing, Q&A home, rewards, search, guides, notices. */
final class ConsultProfile {
    private ConsultProfile() {
    }

    static void register(HotlineServer s) {
    }
}
