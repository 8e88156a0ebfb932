package app.ui.binding;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.log.AppLogFacade;
import app.ui.binding.filter.TextInputConfig;
import app.validation.format.TextConverter;
import app.validation.rule.ValidationRule;

import java.lang.reflect.Field;

import app.strings.NativeBridge;

/**
 * Binds one EditText to a value of type T and, through a key path, to a field of an object R or an
 * entry of a Map. defaultBinding is used unless selectKey picks a named binding.
 */
public class TextFieldBinder<R, T> {

    // Cache de campos reflectidos por classe
    private static final java.util.Map<Class<?>, java.util.Map<String, java.lang.reflect.Field>> fieldCache
            = new java.util.HashMap<>();

    /**
     * This is the key path given to setKeyPath. refreshKeys falls back to it when no binding
     * resolves keys.
     */
    private String[] defaultKeys;
    /**
     * It is read once in the constructor, so later changes to the EditText's input type do not
     * affect it.
     */
    private int inputType;
    private BindingRule<T> defaultBinding;

    // ── Runtime state ─────────────────────────────────────────────────────────
    private EditText editText;
    private TextInputConfig inputFilter;
    private TextWatcher textWatcher;
    private ErrorClearingWatcher errorWatcher;
    private T value;
    private boolean enabled = true;

    // chave selecionada via selectKey
    private String selectedKey;

    // Campos reflectidos (lazy-resolved por resolveTarget)
    private String[] keys;
    /**
     * keyFields[i] caches the Field for keys[i]. It is reset to null whenever keys changes,
     * because fields from the old path cannot be reused.
     */
    private java.lang.reflect.Field[] keyFields;

    public TextFieldBinder(EditText field, TextConverter<T> fmt, ValidationRule<? super T> vld, String emptyError) {
        editText = field;
        defaultBinding = new BindingRule<>(this, fmt, vld, emptyError, null);
        inputType = editText.getInputType();
    }

    public TextFieldBinder(EditText field, TextConverter<T> fmt, ValidationRule<? super T> vld, TextView errorView) {
        editText = field;
        defaultBinding = new BindingRule<>(this, fmt, vld, errorView, null);
        inputType = editText.getInputType();
    }

    /**
     * Seleciona a chave ativa. Retorna true se a chave mudou ou se esta é a
     * primeira seleção.
     */
    public boolean selectKey(String key) {
        // True only when the key really differs, including to or from null. For example, null to
        // "a" or "a" to "b" is a change, but null to null is not.
        boolean changed = (key == null && selectedKey != null)
                || (key != null && !key.equals(selectedKey));
        if (changed) {
            keyChanged = true;
            selectedKey = key;
            // A name with no registered binding leaves activeBinding null, so readValue and
            // loadValue fall back to defaultBinding.
            activeBinding = key != null ? (bindings != null ? bindings.get(key) : null) : null;
        } else {
            // chave idêntica → só conta como mudança na primeira chamada
            changed = !keyChanged;
            keyChanged = true;
        }
        return changed;
    }

    /**
     * Retorna o TextInputConfig aplicado ao campo.
     */
    public TextInputConfig getInputFilter() {
        return inputFilter;
    }

    /**
     * Retorna o binding padrão.
     */
    public BindingRule<T> getDefaultBinding() {
        return defaultBinding;
    }

    /**
     * Retorna o inputType original do EditText.
     */
    public int getInputType() {
        return inputType;
    }

    /**
     * Retorna (ou cria) o {@link ErrorClearingWatcher} associado a este field.
     * Sempre retorna a mesma instância.
     */
    public ErrorClearingWatcher getErrorWatcher() {
        // Created lazily on first use, then reused.
        if (errorWatcher == null) {
            errorWatcher = new ErrorClearingWatcher(getEditText());
        }
        return errorWatcher;
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public T getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void requestFocus() {
        editText.requestFocus();
    }

    public void fitLines() {
        // getLineCount is 0 before layout. Skipping that case keeps the field from being set to
        // zero lines.
        if (editText.getLineCount() > 0)
            editText.setLines(editText.getLineCount());
    }

    public void setError(String err) {
        editText.setError(err);
        // Removing before adding keeps the watcher registered only once across repeated calls. The
        // watcher unregisters itself after the first typed text.
        editText.removeTextChangedListener(getErrorWatcher());
        editText.addTextChangedListener(getErrorWatcher());
    }

    public void setHint(String h) {
        editText.setHint(h);
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }

    /** Número de linhas visíveis. */
    public void setLines(int linhas) {
        editText.setLines(linhas);
    }

    // ── Configuração de campo atômico ─────────────────────────────────────────

    public void setInputFilter(TextInputConfig i) {
        // A non-null config goes through applyTo, which replaces another config's filter in place,
        // so the old one needs no separate removal.
        if (i == null) {
            if (inputFilter != null)
                inputFilter.removeFrom(editText);
        } else
            i.applyTo(editText);
        inputFilter = i;
    }

    public void setTextWatcher(TextWatcher w) {
        if (textWatcher != null)
            editText.removeTextChangedListener(textWatcher);
        if (w != null)
            editText.addTextChangedListener(w);
        textWatcher = w;
    }

    public void clear() {
        // setError(null) also re-registers the error watcher. Clearing value makes getValue return
        // null until the next loadValue.
        editText.setText(null);
        setError(null);
        value = null;
    }

    /** Libera bindings, TextWatcher e filtro registrados. */
    public void release() {
        // After this call defaultBinding is null. addBinding, refreshKeys, readValue and loadValue
        // dereference it, so the binder cannot be reused.
        defaultBinding.clear();
        if (bindings != null) {
            for (BindingRule<T> binding : bindings.values()) {
                binding.clear();
            }
        }
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
            textWatcher = null;
        }
        if (inputFilter != null) {
            inputFilter.removeFrom(editText);
            inputFilter = null;
        }
        defaultBinding = null;
        bindings = null;
        activeBinding = null;
        value = null;
    }

    // ── Leitura / escrita de entidade ─────────────────────────────────────────

    /**
     * Resolve o objeto que contém o último campo da cadeia de chaves,
     * navegando pelos campos intermediários; null se algum elo faltar.
     * Usa cache de {@link java.lang.reflect.Field} por classe; campos herdados
     * são encontrados subindo a hierarquia via getSuperclass().
     */
    private Object resolveTarget(Object obj) throws IllegalArgumentException, IllegalAccessException {
        // Sized to the current keys. setKeyPath and refreshKeys null it when keys changes.
        if (keyFields == null)
            keyFields = new java.lang.reflect.Field[keys.length];
        Object t = obj;
        // Returns the object that holds the last field, not that field's value. For keys
        // {"address","city"} it returns obj.address. A null intermediate value ends the loop and
        // gives null.
        for (int i = 0; i < keys.length && t != null; i++) {
            // Cached fields are reused by index without checking the class. Every object passed in
            // must have the same classes along the path.
            if (keyFields[i] == null) {
                Field f = findField(t.getClass(), keys[i]);
                if (f == null)
                    return null;
                keyFields[i] = f;
                if (i >= keys.length - 1)
                    return t;
                t = f.get(t);
            } else {
                if (i >= keys.length - 1)
                    return t;
                t = keyFields[i].get(t);
            }
        }
        return null;
    }

    /**
     * Busca um {@link Field} pelo nome, subindo a hierarquia de classes.
     * Resultado cacheado em {@code fieldCache}.
     */
    private Field findField(Class<?> clazz, String fieldName) {
        // Entries are keyed by the class the search started from. An inherited field is therefore
        // cached under the subclass, and a missing field is never cached.
        java.util.Map<String, Field> classCache = fieldCache.get(clazz);
        if (classCache != null) {
            Field f = classCache.get(fieldName);
            if (f != null)
                return f;
        }
        Field f = null;
        Class<?> cur = clazz;
        do {
            try {
                f = cur.getDeclaredField(fieldName);

            } catch (NoSuchFieldException ignored) {
                // Climbs toward Object. The loop ends when the field is found or getSuperclass
                // returns null.
                cur = cur.getSuperclass();
            }
        } while (f == null && cur != null);
        if (f != null) {
            // This is done once before caching, so private fields can be read and written
            // afterwards.
            f.setAccessible(true);
            if (classCache == null) {
                classCache = new java.util.HashMap<>();
                fieldCache.put(clazz, classCache);
            }
            classCache.put(fieldName, f);
        }
        return f;
    }

    public void writeValue(R obj) {
        // Does nothing without an object or a key path. Reflection failures are logged, not
        // thrown.
        if (obj != null && keys != null)
            try {
                // For a Map, keys[0] is the only key used; deeper path elements are ignored. The
                // value written is the one stored by the last loadValue.
                if (obj instanceof java.util.Map) {
                    ((java.util.Map<Object, Object>) obj).put(keys[0], value);
                } else {
                    Object t = resolveTarget(obj);
                    // A non-null target means resolveTarget has filled the last slot of keyFields.
                    if (t != null)
                        keyFields[keyFields.length - 1].set(t, value);
                }
            } catch (Throwable err) {
                AppLogFacade.logErrorWithCause(TextFieldBinder.class.getSimpleName(),
                        NativeBridge.decrypt(3686), err);
            }
    }

    public TextFieldBinder<R, T> setKeyPath(String[] keyPath) {
        // Sets both the fallback and the current path. Clearing keyFields forces the fields to be
        // resolved again.
        this.defaultKeys = keyPath;
        this.keys = keyPath;
        this.keyFields = null;
        return this;
    }

    // ── API de bindings nomeados ──────────────────────────────────────────────

    private java.util.Map<String, BindingRule<T>> bindings;

    /** Binding ativo atual (definido por selectKey) */
    private BindingRule<T> activeBinding;

    /**
     * Indica se selectKey já foi chamado.
     */
    private boolean keyChanged = false;

    /**
     * Adiciona um binding nomeado, retorna o BindingRule para
     * configuração adicional.
     */
    public BindingRule<T> addBinding(String name, boolean requerido) {
        // The cast selects the String[] overload, because a bare null would match the
        // TextConverter overload as well.
        return addBinding(name, (String[]) null, requerido);
    }

    public BindingRule<T> addBinding(String name, String[] keyPath, boolean requerido) {
        if (bindings == null)
            bindings = new java.util.HashMap<>();
        // Named bindings derive from defaultBinding. Reusing a name replaces the earlier binding.
        BindingRule<T> binding = defaultBinding.copyWithMessages(keyPath, requerido);

        bindings.put(name, binding);
        return binding;
    }

    /**
     * Adiciona um binding com conversor, retorna o BindingRule para
     * configuração adicional.
     */
    public BindingRule<T> addBinding(String name, TextConverter<T> fmt, boolean requerido) {
        return addBinding(name, fmt, null, requerido);
    }

    /**
     * Adiciona um binding com conversor, retorna o BindingRule para
     * configuração adicional.
     */
    public BindingRule<T> addBinding(String name, TextConverter<T> fmt, String[] keyPath, boolean requerido) {
        if (bindings == null)
            bindings = new java.util.HashMap<>();
        BindingRule<T> binding = defaultBinding.copyWithConverter(fmt, keyPath, requerido);

        bindings.put(name, binding);
        return binding;
    }

    public BindingRule<T> addBinding(String name, TextConverter<T> fmt, ValidationRule<T> vld) {

        return addBinding(name, fmt, vld, null);
    }

    public BindingRule<T> addBinding(String name, TextConverter<T> fmt, ValidationRule<T> vld, String[] keyPath) {
        if (bindings == null)
            bindings = new java.util.HashMap<>();
        BindingRule<T> binding = defaultBinding.copyWithValidator(fmt, vld, keyPath);

        bindings.put(name, binding);
        return binding;
    }

    /**
     * Retorna um binding previamente cadastrado por nome, ou null.
     */
    public BindingRule<T> getBinding(String name) {
        return bindings == null ? null : bindings.get(name);
    }

    /**
     * Atualiza o keyPath a partir do binding ativo (ou padrão). Sem resultado,
     * volta ao keyPath padrão.
     */
    public void refreshKeys(Context context) {
        String[] resolved;
        if (this.activeBinding != null)
            resolved = this.activeBinding.apply(context);
        else
            resolved = this.defaultBinding.apply(context);

        // A non-null result always drops the cached fields, even when it holds the same names.
        if (resolved != null) {
            this.keys = resolved;
            this.keyFields = null;
            return;
        }

        // This is a reference comparison. When keys already is the default array, its cached
        // fields are kept.
        if (this.keys != this.defaultKeys) {
            this.keys = this.defaultKeys;
            this.keyFields = null;
        }
    }

    /**
     * Lê o valor do objeto-fonte e o entrega ao binding ativo (ou padrão).
     */
    public void readValue(R fonte) {
        // With no key path, nothing is read and the binding is not updated. With a null source, or
        // after a reflection error, the binding receives null.
        if (keys == null)
            return;
        Object entityVal = null;
        if (fonte != null)
            try {
                if (fonte instanceof java.util.Map) {
                    entityVal = ((java.util.Map<Object, Object>) fonte).get(keys[0]);
                } else {
                    Object t = resolveTarget(fonte);
                    if (t != null)
                        entityVal = keyFields[keyFields.length - 1].get(t);
                }
            } catch (Throwable err) {
                AppLogFacade.logErrorWithCause(TextFieldBinder.class.getSimpleName(),
                        NativeBridge.decrypt(3685), err);
            }

        // The (T) cast is unchecked because of erasure, so a value of the wrong type does not fail
        // here.
        if (activeBinding != null)
            activeBinding.setValue((T) entityVal);
        else
            defaultBinding.setValue((T) entityVal);
    }

    /**
     * Obtém o valor do binding ativo (ou padrão), acumulando erros em allErrs.
     */
    public T loadValue(java.util.List<String> allErrs) {
        return loadValue(allErrs, true);
    }

    /**
     * Variante com controle sobre a exibição dos erros de campo.
     */
    public T loadValue(java.util.List<String> allErrs, boolean mostrarErros) {
        T valTyped = (activeBinding != null)
                ? activeBinding.getValue(allErrs, mostrarErros)
                : defaultBinding.getValue(allErrs, mostrarErros);
        // Kept so that getValue and writeValue use the last loaded value.
        value = valTyped;
        return valTyped;
    }

}
