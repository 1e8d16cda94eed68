package app.mlmodel;

import java.util.concurrent.Callable;

import app.options.ModelOptions;

public final class ModelCallable implements Callable {
    public final ModelFileMover mover;

    /**
     * modelOptions is not kept; call always passes null.
     */
    public ModelCallable(ModelFileMover mover, ModelOptions modelOptions) {
        this.mover = mover;
    }

    @Override
    public final Object call() {
        return mover.getModel(null);
    }
}
