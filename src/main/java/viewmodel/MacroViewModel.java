/*
 * Thin view model over MacroFactory. The list is the factory's LiveData, filter searches its
 * latest value, and insert and delete hand the application context to the factory.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import io.velviro.base.db.MacroFactory;
import io.velviro.base.db.MacroModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage goes through MacroFactory, as ConfigViewModel does through ConfigFactory.
 */
public class MacroViewModel extends AndroidViewModel {

    public MacroViewModel(Application application) {
        super(application);
    }

    public LiveData<List<MacroModel>> getMacros() {
        return MacroFactory.getModels();
    }

    /**
     * Macros of the current list whose name contains the text, ignoring case.
     */
    public List<MacroModel> filter(String text) {
        final List<MacroModel> items = new ArrayList<>();
        // getValue gives only the last emitted list; before the first load it is null, and filter
        // returns an empty list instead of waiting.
        final List<MacroModel> all = getMacros().getValue();
        if (all == null) return items;
        // text must be non-null. Both sides are lowercased, so "Mac" matches "macro", an empty
        // text matches every item with a name, and items without a name never match.
        final String key = text.toLowerCase();
        for (MacroModel item : all) {
            if (item.getName() != null && item.getName().toLowerCase().contains(key)) {
                items.add(item);
            }
        }
        return items;
    }

    public void delete(MacroModel item) {
        MacroFactory.delete(getApplication(), item);
    }

    public void insert(MacroModel item) {
        MacroFactory.insert(getApplication(), item);
    }
}
