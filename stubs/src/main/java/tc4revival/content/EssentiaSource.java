// Stand-in for the base magic mod's essentia source.
package tc4revival.content;

public interface EssentiaSource extends EssentiaTransport {
}
