package app.web.dubster.prayershare;

public final class EditPrayerRequest$1$1$1$$ExternalSyntheticBackport0 {
}
