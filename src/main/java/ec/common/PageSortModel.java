/*
 * Paging state for one table. The page and page size come from the request, a count query fills
 * totalRows, and the first row and page count are derived from those.
 */
package ec.common;

import javax.servlet.http.HttpServletRequest;

/**
 * 分页模型：页码与每页行数取自以 tableId 为前缀的请求参数（tableId_p、tableId_crd），
 * 分页查询填入总行数；模型以 tableId_page 放入请求，供页面的分页栏使用。
 */
public class PageSortModel<T> {

	private int page = 1;
	private int pageSize = 10;
	private long totalRows;
	private final String tableId;

	public PageSortModel(HttpServletRequest request, String tableId) {
		this.tableId = tableId;
		String p = request.getParameter(tableId + "_p");
		String crd = request.getParameter(tableId + "_crd");
		// Only strings of digits above zero replace the defaults, so "-1", "0" or "abc" leave page
		// 1 and 10 rows.
		if (p != null && p.matches("\\d+") && Integer.parseInt(p) > 0) {
			page = Integer.parseInt(p);
		}
		if (crd != null && crd.matches("\\d+") && Integer.parseInt(crd) > 0) {
			pageSize = Integer.parseInt(crd);
		}
		request.setAttribute(tableId + "_page", this);
	}

	public int getFirstRow() {
		// For example, page 3 with a page size of 10 starts at row 20.
		return (page - 1) * pageSize;
	}

	public long getTotalPages() {
		// Rounds up: 25 rows at 10 per page gives (25 + 9) / 10 = 3 pages, and 0 rows gives 0
		// pages.
		return (totalRows + pageSize - 1) / pageSize;
	}

	public String getTableId() {
		return tableId;
	}

	public int getPage() {
		return page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public long getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(long totalRows) {
		this.totalRows = totalRows;
	}
}
