// Stand-in for the base magic mod's golem marker: a position, a side and a colour.
package tc4revival.content;

public record GolemMarker(int x, int y, int z, int side, int color) {
}
