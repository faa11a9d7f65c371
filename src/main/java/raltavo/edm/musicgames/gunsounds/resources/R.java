package raltavo.edm.musicgames.gunsounds.resources;

public final class R {
	private R() {
	}
}
