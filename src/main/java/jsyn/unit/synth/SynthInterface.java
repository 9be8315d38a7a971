package jsyn.unit.synth;

/**
 * シンセユニットの型
 */
public interface SynthInterface {
}
