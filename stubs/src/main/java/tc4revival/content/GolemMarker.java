// Stand-in for the base magic mod's golem marker.
package tc4revival.content;

public record GolemMarker(int x, int y, int z, int side, int color) {
}
