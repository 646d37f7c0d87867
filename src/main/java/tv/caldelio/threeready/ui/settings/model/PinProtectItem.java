package tv.caldelio.threeready.ui.settings.model;

import java.util.function.Consumer;

import tv.caldelio.threeready.api.account.model.PinType;

/**
 * Item protected by a PIN of the given type, which forwards to its handler when accepted.
 *
 */
public class PinProtectItem implements Consumer<Void> {

    private final String title;
    private final PinType type;
    private final Consumer<Void> handler;

    /**
     * The destination runs only when accept is called, so it must not be null.
     */
    public PinProtectItem(String title, PinType type, Consumer<Void> destination){
        this.title = title;
        this.type = type;
        this.handler = destination;
    }

    public String getTitle() {
        return title;
    }

    public PinType getType() {
        return type;
    }

    /**
     * Forwards the input to the handler given at construction.
     */
    @Override
    public void accept(Void input) {
        handler.accept(input);
    }
}
