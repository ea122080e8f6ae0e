// Stand-in for Minecraft 1.21.1's MutableComponent: the one Component implementation.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;   // literal text, or null for a translatable component
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** The translation key, or null for literal text. */
    public String getKey() { return key; }
    Object[] args() { return args; }
    String text() { return text; }

    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public MutableComponent plainCopy() { return new MutableComponent(text, key, args.clone()); }

    public MutableComponent setStyle(Style style) { this.style = style; return this; }
    public MutableComponent withStyle(ChatFormatting... formats) { return setStyle(style.applyFormats(formats)); }
    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : format(Language.getInstance().getOrDefault(key), args));
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    /** Minecraft's translation format: %s takes the next argument, %N$s argument N, %% is '%'. */
    static String format(String pattern, Object[] args) {
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            // An argument number past the end becomes an empty string here, whereas Minecraft
            // shows the whole untranslated pattern instead.
            Object a = i < 0 ? "%" : i < args.length ? args[i] : "";
            m.appendReplacement(out, Matcher.quoteReplacement(a instanceof Component c ? c.getString() : String.valueOf(a)));
        }
        return m.appendTail(out).toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key)
                && Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }
    @Override public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }
    /**
     * Gives the resolved text, whereas Minecraft's toString prints a structural debug form with
     * contents, style and siblings.
     */
    @Override public String toString() { return getString(); }
}
