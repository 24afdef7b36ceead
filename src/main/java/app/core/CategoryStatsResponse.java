/*
 * API response whose payload is a list of PfmCategoryStat entries.
 */
package app.core;

import java.util.ArrayList;

public final class CategoryStatsResponse extends ApiResponse<ArrayList<PfmCategoryStat>> {
}
