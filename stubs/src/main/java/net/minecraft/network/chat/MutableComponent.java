// Stand-in for Minecraft (the host, not served here): only what clientaudit calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Public fields here; Minecraft keeps these private, read through getContents, getSiblings and
 * getStyle.
 */
public class MutableComponent implements Component {

    public final String text;
    public final List<Component> siblings = new ArrayList<>();
    public Style style = Style.EMPTY;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder all = new StringBuilder(text);
        siblings.forEach(sibling -> all.append(sibling.getString()));
        return all.toString();
    }
}
