// Stand-in for the base magic mod's focus upgrades.
package tc4revival.content;

public enum FocusUpgrade { FRUGAL, POTENCY }
