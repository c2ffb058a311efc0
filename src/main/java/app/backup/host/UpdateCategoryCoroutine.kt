package app.backup.host

import android.os.Bundle
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.core.AppLog

/**
 * Обновить список статей для выбранной категории.
 *
 *  1. Логирует категорию;
 *  2. Отправляет событие в аналитику;
 *  3. Сохраняет категорию во ViewModel;
 *  4. Рестартует LoaderManager для категории и возвращает загрузчик.
 */
fun updateCategory(category: CategoryInfo, activity: BaseItemListActivity): Any {
    AppLog.logInfo("BaseItemListActivity") { "updateCategory " + category.id }
    TrackerUtils.goInCategory(category.id, category.name)
    // The category is stored before restarting loader 0 with an empty Bundle, so the new category
    // is already set when the loader is recreated.
    activity.viewModel.currentCategory = category
    return activity.getSupportLoaderManager().restartLoader(0, Bundle(), activity)
}
