/*
 * Holds one set of input rules (length limit, per-character regex, digit counts, numeric maximum,
 * uppercase) and enforces them through an OwnerInputFilter. applyTo installs that filter in an
 * EditText's filter array, and removeFrom takes it out. The static factories and fluent setters
 * build a config, and the inner filter reads it back through the static getters on every edit.
 * Each filter call returns null to accept the edit, a trimmed or uppercased replacement to alter
 * it, or the replaced part of dest to cancel it. Both applyTo and removeFrom act only on the first
 * OwnerInputFilter found, so an EditText is expected to carry at most one.
 */
package app.ui.binding.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.math.BigDecimal;

import app.strings.NativeBridge;

/**
 * Restrições de entrada (comprimento, padrão, limites numéricos, maiúsculas)
 * aplicadas a um EditText por meio de um InputFilter próprio.
 */
public final class TextInputConfig {

    // ── Singletons de uso geral ───────────────────────────────────────────────

    /** Config que não filtra nada. */
    public static final TextInputConfig DEFAULT;
    static {
        DEFAULT = new TextInputConfig();
        DEFAULT.bypass = true;
    }

    /**
     * Shared AllCaps instance, used by the inner filter only when allCaps is set.
     */
    private static final InputFilter           ALL_CAPS_FILTER  = new InputFilter.AllCaps();
    /**
     * Empty array given to setFilters when this config's filter was the only one.
     */
    private static final InputFilter[]         NO_FILTERS       = new InputFilter[0];

    // ── Fábricas estáticas ────────────────────────────────────────────────────

    /** Cria config com maxLen. pattern pode ser null. */
    public static TextInputConfig of(int maxLen, String pattern) {
        // A negative maxLen gives no length limit, and a null pattern leaves trimming on.
        TextInputConfig c = new TextInputConfig();
        c.setMaxLength(maxLen);
        c.setPattern(pattern);
        return c;
    }

    /**
     * Cria config que valida quantidade de dígitos inteiros e decimais
     * SEM checar valor máximo.
     */
    public static TextInputConfig withDigits(int maxIntegerDigits, int maxDecimals) {
        // Sets no length filter or pattern, so only isAcceptable limits input. For example,
        // withDigits(3, 2) accepts 123,45 but rejects 1234 (four integer digits) and 1,234 (three
        // decimals).
        TextInputConfig c = new TextInputConfig();
        c.maxIntegerDigits = maxIntegerDigits;
        c.maxDecimals      = maxDecimals;
        return c;
    }

    /**
     * Cria config BigDecimal com limite lógico por valorMax.
     * maxDecimais=-1 = qualquer.
     */
    public static TextInputConfig withMaxValue(BigDecimal valorMax, int maxDecimais) {
        // With valorMax 100 and maxDecimais 2, the input 99.99 is accepted, while 100.5 (above the
        // maximum) and 12.345 (scale 3) are rejected.
        TextInputConfig c = new TextInputConfig();
        c.maxValue   = valorMax;
        c.maxDecimals = maxDecimais;
        return c;
    }

    // ── Campos ────────────────────────────────────────────────────────────────

    private boolean    bypass             = false;
    /**
     * setPattern clears this for some patterns. When it is set, a multi-character insertion with
     * leading or trailing whitespace is trimmed.
     */
    private boolean    trimWhitespace     = true;
    private InputFilter lengthFilter      = null;   // null = sem limite
    /**
     * Matched against each inserted character on its own, never against the whole text.
     */
    private String     pattern            = null;   // null = sem validação de padrão
    private int        maxIntegerDigits   = -1;     // -1 = sem limite
    private int        maxDecimals        = -1;     // -1 = sem limite
    private BigDecimal maxValue;                    // null = sem limite lógico
    private boolean    allCaps            = false;

    /**
     * Instances come only from the static factories and the DEFAULT initializer.
     */
    private TextInputConfig() {}

    /**
     * The getters take the config as an argument; the inner filter reads its owner's settings
     * through them.
     */
    public static boolean isBypass(TextInputConfig c) { return c.bypass; }
    public static boolean isTrimWhitespace(TextInputConfig c) { return c.trimWhitespace; }
    public static InputFilter getLengthFilter(TextInputConfig c) { return c.lengthFilter; }
    public static String getPattern(TextInputConfig c) { return c.pattern; }
    public static BigDecimal getMaxValue(TextInputConfig c) { return c.maxValue; }
    public static int getMaxIntegerDigits(TextInputConfig c) { return c.maxIntegerDigits; }
    public static int getMaxDecimals(TextInputConfig c) { return c.maxDecimals; }
    public static boolean isAllCaps(TextInputConfig c) { return c.allCaps; }
    public static InputFilter getAllCapsFilter() { return ALL_CAPS_FILTER; }

    /**
     * Removes this config's OwnerInputFilter and keeps the other filters in their order. A filter
     * belonging to another config is left in place.
     */
    public void removeFrom(EditText editText) {
        InputFilter[] existing = editText.getFilters();
        if (existing == null) return;

        // With a single filter, the array is cleared only if that filter belongs to this config.
        if (existing.length == 1) {
            if (existing[0] instanceof OwnerInputFilter
                    && ((OwnerInputFilter) existing[0]).getConfig() == this) {
                editText.setFilters(NO_FILTERS);
            }
            return;
        }

        // Só o primeiro OwnerInputFilter é considerado
        int idx = -1;
        // The search stops at the first OwnerInputFilter even when it belongs to another config,
        // so a later one owned by this config is not removed.
        for (int i = 0; i < existing.length; i++) {
            if (existing[i] instanceof OwnerInputFilter) {
                if (((OwnerInputFilter) existing[i]).getConfig() == this) {
                    idx = i;
                }
                break;
            }
        }
        if (idx == -1) return;

        // Copies the entries before and after idx into an array one shorter. For example, [A,
        // owner, B] with idx 1 becomes [A, B].
        InputFilter[] updated = new InputFilter[existing.length - 1];
        System.arraycopy(existing, 0, updated, 0, idx);
        System.arraycopy(existing, idx + 1, updated, idx, updated.length - idx);
        editText.setFilters(updated);
    }

    // ── Métodos de configuração (builder fluente) ─────────────────────────────

    /** Define o limite de comprimento. */
    public TextInputConfig setMaxLength(int maxLen) {
        // A negative value means no limit. Zero creates a LengthFilter that refuses any insertion
        // into an empty field.
        if (maxLen < 0) this.lengthFilter = null;
        else this.lengthFilter = new InputFilter.LengthFilter(maxLen);
        return this;
    }

    /**
     * Define o padrão regex de validação.
     * Use null para nenhum.
     * Também ajusta trimWhitespace conforme o padrão.
     */
    public TextInputConfig setPattern(String pattern) {
        this.pattern = pattern;
        // A pattern containing the string from NativeBridge.decrypt(11540) disables trimming. Any
        // other pattern, or null, turns trimming back on, so this call overrides an earlier trim
        // setting.
        if (pattern != null && pattern.contains(NativeBridge.decrypt(11540))) {
            trimWhitespace = false;
        } else {
            trimWhitespace = true;
        }
        return this;
    }

    /** Habilita/desabilita forçar maiúsculas. */
    public TextInputConfig setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        return this;
    }

    /** Anexa o filtro deste config ao EditText. */
    public void applyTo(EditText editText) {
        // Installs an OwnerInputFilter for this config. If the first OwnerInputFilter in the array
        // belongs to another config, it is replaced in the same slot; if none exists, one is
        // appended.
        InputFilter[] existing = editText.getFilters();

        // Procura o primeiro OwnerInputFilter: se for deste config nada a fazer,
        // senão é substituído no mesmo slot
        int slotToReplace = -1;
        if (existing != null) {
            for (int i = 0; i < existing.length; i++) {
                if (existing[i] instanceof OwnerInputFilter) {
                    if (((OwnerInputFilter) existing[i]).getConfig() == this) {
                        // Applying the same config again does nothing, so repeated calls never
                        // stack filters.
                        return; // já aplicado — nada a fazer
                    }
                    slotToReplace = i; // outro owner — substitui no mesmo slot
                    break;
                }
            }
        }

        if (slotToReplace != -1) {
            // Replaces the slot and passes the array back through setFilters, so the other filters
            // keep their positions.
            existing[slotToReplace] = new OwnerInputFilter();
            editText.setFilters(existing);
            return;
        }

        // When there is no filter array at all, a one-element array is installed.
        if (existing == null) {
            editText.setFilters(new InputFilter[] { new OwnerInputFilter() });
            return;
        }

        // Não tem nenhum — acrescenta
        InputFilter[] updated = new InputFilter[existing.length + 1];
        System.arraycopy(existing, 0, updated, 0, existing.length);
        updated[existing.length] = new OwnerInputFilter();
        editText.setFilters(updated);
    }

    /**
     * Inner (non-static) filter tied to its enclosing config. applyTo and removeFrom recognise it
     * by comparing getConfig to the config by identity.
     */
    class OwnerInputFilter implements InputFilter {
        public final TextInputConfig owner;
        private TextInputConfig config;
        /**
         * lastInput and lastTime record the previous source text and the time it was recorded, for
         * the 25 ms repeat check.
         */
        private String lastInput;
        private long lastTime;

        public OwnerInputFilter() {
            this.owner = TextInputConfig.this;
            this.config = TextInputConfig.this;
        }

        public TextInputConfig getConfig() {
            return config;
        }

        /**
         * Returning dest's range [dstart, dend) replaces that range with itself, which cancels the
         * edit. Returning null accepts the source unchanged.
         */
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            long currentTime;
            boolean change = !TextInputConfig.isBypass(owner);

            final CharSequence oSource = source;
            if (change) {
                // Ignora a mesma entrada repetida em menos de 25 ms
                if (dest.length() > 0 && lastInput != null && lastInput.equals(source.toString())) {
                    currentTime = System.currentTimeMillis();
                    if (currentTime - lastTime < 25) change = false;
                } else {
                    lastTime = System.currentTimeMillis();
                    lastInput = source.toString();
                }

                if (change) {
                    // Only the inserted range is examined. For a deletion sub is empty, so the
                    // pattern loop is skipped, but isAcceptable still checks the shortened text.
                    CharSequence sub = source.subSequence(start, end);
                    int newLen = sub.length();

                    // Trim automático, se habilitado
                    boolean trimmed = false;
                    // Trims only insertions longer than one character, such as a paste of " 12 "
                    // becoming "12". A single typed space is left for the pattern to judge.
                    if (TextInputConfig.isTrimWhitespace(owner) && newLen > 1 && TextUtils.getTrimmedLength(sub) < newLen) {
                        sub = sub.toString().trim();
                        newLen = sub.length();
                        trimmed = true;
                    }

                    // sub-filtro de comprimento
                    CharSequence oSub = null;
                    if (TextInputConfig.getLengthFilter(owner) != null) {
                        // After a trim, the length filter receives source with the trimmed piece
                        // spliced in and end moved to start + newLen, so it measures the text that
                        // would actually be inserted.
                        CharSequence lengthSource = source;
                        int oEnd = end;
                        if (trimmed) {
                            oSub = TextUtils.concat(source.subSequence(0, start),
                                    sub,
                                    source.subSequence(end, source.length()));
                            lengthSource = oSub;
                            oEnd = start + newLen;
                        }
                        // LengthFilter returns null only when the whole insertion fits. Any other
                        // result, even a shortened one, rejects the edit here.
                        change = TextInputConfig.getLengthFilter(owner).filter(lengthSource, start, oEnd, dest, dstart, dend) == null;
                    }

                    // pattern e limites de dígitos / valor
                    if (change) {
                        if (TextInputConfig.getPattern(owner) != null) {
                            // Each character must match the whole pattern by itself. For example,
                            // the pattern [0-9] accepts the paste "123" but rejects "12a" at its
                            // third character.
                            for (int i = 0; i < sub.length() && change; i++) {
                                change = (sub.subSequence(i, i + 1).toString().matches(TextInputConfig.getPattern(owner)));
                            }
                        }
                        // The numeric check runs only if a maximum value, an integer-digit limit
                        // or a decimal limit is set.
                        if (change && (TextInputConfig.getMaxValue(owner) != null
                                || TextInputConfig.getMaxIntegerDigits(owner) >= 0
                                || TextInputConfig.getMaxDecimals(owner) >= 0)) {
                            change = isAcceptable(dest, sub, dstart, dend);
                        }
                    }

                    if (change) {
                        // AllCaps runs on the untrimmed source and returns null when nothing
                        // changes. In that case, if a trim is still pending, the original source
                        // is used as the base.
                        if (TextInputConfig.isAllCaps(owner)) {
                            // AllCaps: converte para uppercase
                            CharSequence capped = TextInputConfig.getAllCapsFilter().filter(source, start, end, dest, dstart, dend);
                            if (trimmed && capped == null) capped = oSource;
                            // Trims the inserted range of the uppercased text again and splices it
                            // between the unchanged prefix and suffix.
                            return trimmed ?
                                    TextUtils.concat(capped.subSequence(0, start), capped.subSequence(start, end).toString().trim(), capped.subSequence(end, capped.length())) :
                                    capped;
                        } else if (trimmed) {
                            // Apenas trim deve escrever de volta o conteúdo trimado completo.
                            if (oSub == null) oSub = TextUtils.concat(source.subSequence(0, start),
                                    sub,
                                    source.subSequence(end, source.length()));
                            return oSub;
                        }
                        return null; // aceita sem modificar
                    }
                }
            }

            // rejeita: mantém o trecho original de dest
            return dest.subSequence(dstart, dend);
        }

        /**
         * Builds the full text that would result from the edit and tests it as a number. Empty
         * text is accepted so the field can be cleared.
         */
        private boolean isAcceptable(Spanned dest, CharSequence source, int dstart, int dend) {
            String destStr = dest.toString();
            String newStr = destStr.substring(0, dstart) + source + destStr.substring(dend);
            if (newStr.isEmpty()) return true;

            try {
                // The comma is read as the decimal separator, so 1,5 is parsed as 1.5.
                String cleaned = newStr.replace(',', '.');  // Pt-BR: vírgula → ponto

                // Rejeita ponto decimal quando decimais = 0
                if (TextInputConfig.getMaxDecimals(owner) == 0 && cleaned.indexOf('.') != -1) {
                    return false;
                }

                // Text that is not a number, such as a lone "-" or ".", throws and is rejected.
                // This also blocks typing a minus sign or a separator as the first character.
                BigDecimal val = new BigDecimal(cleaned);

                // Bloqueia se ultrapassar valorMax ou casas decimais excedidas
                if (TextInputConfig.getMaxValue(owner) != null && TextInputConfig.getMaxValue(owner).compareTo(val) < 0) { return false; }
                // Scale counts the digits after the separator, so 1.50 has scale 2 even though it
                // equals 1.5.
                if (TextInputConfig.getMaxDecimals(owner) >= 0 && val.scale() > TextInputConfig.getMaxDecimals(owner))                         return false;

                if (TextInputConfig.getMaxIntegerDigits(owner) >= 0) {
                    // Precision minus scale gives the integer digits: 123.45 has precision 5 and
                    // scale 2, so 3. For 0.05 the result is -1, so it always passes.
                    int intDigits = val.precision() - val.scale();
                    if (intDigits > TextInputConfig.getMaxIntegerDigits(owner)) return false;
                }

                return true;
            } catch (NumberFormatException e) {
                // entrada não numérica — rejeita
                return false;
            }
        }
    }
}
