package unnamed;

import android.os.Bundle;

/**
 * Holds the loader callback contract. In this class isLoaderEnabled always returns false.
 */
public abstract class LoaderBase {

    public static interface LoaderCallbacks<D> {

        /**
         * Creates the loader for the given id and arguments.
         */
        public Loader<D> onCreateLoader(int id, Bundle args);

        /**
         * Receives the data the given loader has loaded.
         */
        public void onLoadFinished(Loader<D> loader, D data);

        /**
         * Called when the given loader is reset.
         */
        public void onLoaderReset(Loader<D> loader);

    }

    public boolean isLoaderEnabled() {
        return false;

    }
}
