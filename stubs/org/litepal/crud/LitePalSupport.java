// Stand-in for LitePal (org.litepal.android:core, not served on Maven Central): the base class of
// stored models; save() writes the model through the SQLite store in LitePal.
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Base of stored models. A model keeps its row key in its own "id" field.
 */
public class LitePalSupport {

    /**
     * Inserts this model (or updates it once it has an id) and fills its id.
     */
    public boolean save() {
        return LitePal.save(this);
    }
}
