// Stand-in for the base magic mod's essentia vessel.
package tc4revival.content;

public interface EssentiaVessel extends EssentiaTransport {
}
