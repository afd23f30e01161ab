/*
 * Callback that hands a selected ProfessionBasic to its registered listener.
 */
package app.listener;

import com.pellelix.blufff.models.ProfessionBasic;

public interface ModelListener {
    void onModelSelected(ProfessionBasic basic);
}
