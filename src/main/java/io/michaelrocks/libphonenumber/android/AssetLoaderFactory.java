/*
 * Builds an AssetLoader over the stored AssetManager and passes itself to the loader. Kind 1 and
 * every other value produce the same AssetLoader, so kind only matters to code that reads it from
 * this factory.
 */
package io.michaelrocks.libphonenumber.android;

import android.content.res.AssetManager;

import app.loader.AssetLoader;
import app.loader.CompoundCheckListener;
import app.loader.ModelLoader;
import app.loader.ModelLoaderFactory;

public final class AssetLoaderFactory implements ModelLoaderFactory {
    public final AssetManager assets;
    public final int kind;

    public AssetLoaderFactory(AssetManager assets, int kind) {
        this.kind = kind;
        this.assets = assets;
    }

    @Override
    public ModelLoader createModelLoader(CompoundCheckListener listener) {
        switch (this.kind) {
            case 1:
                return new AssetLoader(this.assets, this);
            default:
                break;
        }
        return new AssetLoader(this.assets, this);
    }
}
