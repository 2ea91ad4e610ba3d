package app.compat.legacy;

import app.compat.adapter.LegacyBaseAdapter;

/**
 * Adds no members; all behaviour comes from the base adapter.
 */
@Deprecated()
public class LegacyCompatAdapter extends LegacyBaseAdapter {
}
