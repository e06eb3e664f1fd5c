package unnamed;

/**
 * One round of the bitsliced cipher, run on the CipherState the round was built with.
 */
interface BlockTransform {
    /**
     * Calls on rounds sharing one CipherState must not overlap.
     */
    void process(byte[] input, byte[] output);
}
