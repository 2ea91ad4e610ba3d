package app.compat.legacy;

import app.compat.wrapper.LegacyBaseWrapper;

/**
 * Adds no members; all behaviour comes from the base wrapper.
 */
@Deprecated()
public class LegacyCompatRecycler extends LegacyBaseWrapper {
}
