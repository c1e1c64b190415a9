package MivaTor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Table that can be searched by filter conditions to retrieve rows.
 *
 */
public class SearchableTable extends AbstractTable {

	/**Should paging or global limit be applied?*/
	private boolean paging = true;
	/**Are we filtering the table based on a single record?*/
	private boolean singleSelect;
	/**Should we not append limit/offset statement to this table query?*/
	private boolean skipPaging = false;
	/**
	 * Parameters built from the filter conditions, used to assemble the query.
	 */
	private List<QueryParam> params;
	/**Maximum number of rows to return for the query operation. -1 if no limit should be set. Default is -1.*/
	public int limit = -1;
	/**Number of rows into the query result to omit before we start returning results.*/
	public int offset = -1;

	/**
	 * Resets the state of the table object to its initial state.
	 * 
	 * @throws CatalogException If the cleanup operation fails.
	 */
	@Override
	public void reset() throws CatalogException {
		super.reset();
		singleSelect = false;
		skipPaging = false;
	}

	/**
	 * Builds the adapter specific SQL query for selecting from a table.
	 * 
	 * 
	 * @return Returns a single SQL query.
	 * @throws CatalogException 
	 */
	@Override
	public String buildQuery() throws CatalogException {
		params = new ArrayList<>();
		Enumeration<?> keys = conditions.keys();
		while (keys.hasMoreElements()) {
			String currKey = (String) keys.nextElement();
			params.add(new QueryParam(currKey, conditions.get(currKey).getValue()));
		}
		return buildSql(getSelectTemplate());
	}
	
	/**
	 * Returns a string array containing all the select templates
	 * for the searchable table.
	 * 
	 * @return Returns a string array containing the select templates.
	 * @throws CatalogException If determining the select template fails.
	 */
	public String[] getSelectTemplate() throws CatalogException {
		String[] vSql = Texts.split(properties.getProperty("other:select"), ";");
		if (vSql == null) {
			throw ErrorFactory.create(393220, ErrorCategory.SQL, "'{0}' is not supported by this table", "SELECT");
		}
		if (singleSelect && !Texts.isBlank(properties.getProperty("other:selectsingle"))) {
			setSkipPaging(true);
			vSql = Texts.split(properties.getProperty("other:selectsingle"), ";");
		}
		return vSql;
	}
	
	/**
	 * Assembles the query to retrieve rows from the searchable table.
	 * 
	 * @param vSql Query template.
	 * @return Assembled SQL query based on the provided query template.
	 * @throws CatalogException 
	 */
	private String buildSql(String[] vSql) throws CatalogException {
		String certSQL = "";
		try {
			certSQL = ConfigParser.assemble(params, vSql);
		} catch (Exception e) {
			throw ErrorWrapper.wrap(e, new ErrorDetail(Texts.messageOf(e)+" If specified, try a supported operator."));
		}
		if (paging && !skipPaging) {
			if (getLimit() > -1) {
				params.add(new QueryParam("limit", getLimit() + ""));
			}
			if (getOffset() > -1) {
				params.add(new QueryParam("offset", getOffset() + ""));
			}
		}
		return certSQL + ConfigParser.assemble(params);
	}

	/**
	 * Collects the filters for the given record. When the root record is filtered
	 * by more than one condition in single select mode, every condition whose column
	 * is not marked for single select is reported as a where clause.
	 * 
	 * @param record			The record that is being processed.
	 * @param results			Collected record filters.
	 * @param materialize		Flag passed on to the base implementation.
	 * 
	 * @return Returns a boolean indicating whether the filters can be used.
	 * 
	 * @throws CatalogException If determining SQL filters fails.
	 */
	@Override
	public boolean collectFilters(Record record, ArrayList<FilterEntry> results, boolean materialize) throws CatalogException {
		boolean retVal = super.collectFilters(record, results, materialize);
	// Extra check: If we filter by more than 1 column in single select mode, multiple criteria are not allowed
		if (query.getRootRecord() == record && this.conditions.size() > 1 && this.singleSelect) {
			Enumeration<?> keys = this.conditions.keys();
			while (keys.hasMoreElements()) {
				String currKey = (String)keys.nextElement();
				FilterEntry entry = this.conditions.get(currKey);

		// Columns not marked as single select are reported as where clauses
				if (!Texts.toBoolean(entry.getMeta().getProperty("other:selectsingle"), false)) {
					retVal = false;
					logger.add(new ClauseEntry(entry.getName(), ClauseType.Where));
				}
			}
		}
		return retVal;
	}
	
	/**
	 * Adds a filter condition for the given column if the table supports it.
	 * 
	 */
	@Override
	public boolean applyFilter(Operator op, FilterArg arg1, FilterArg arg2, boolean negate, 
			Record parentRec) throws CatalogException {
		boolean bRecNeeded = true;
		ColumnMeta metaCurr = arg1.meta;
		String columnFilterName = Texts.isBlank(metaCurr.getProperty("other:filtername"))? metaCurr.getName(): metaCurr.getProperty("other:filtername");
		String[] filterConfig = Texts.split(Texts.orDefault(arg1.meta.getProperty("other:filters"), "="), ",");
		
		if (Texts.toBoolean(arg1.meta.getProperty("other:filterable"), false) && matchesOperator(op, filterConfig) && 
					(
						!columnFilterName.equals("search_text") || !this.conditions.containsKey("search_text")
					) // If search_text used, we only use search_text
			&&
				(	!Texts.isBlank(arg2.value) || // It is legal to search by empty field...
					(!Texts.toBoolean(metaCurr.getProperty("other:preventempty"), false) && !Texts.toBoolean(arg1.meta.getProperty("other:selectsingle"), false)) // ...except in case of single select or preventempty
				) 
			) {
			if (Texts.toBoolean(arg1.meta.getProperty("other:selectsingle"), false)) {
				this.singleSelect = true;
			}
			if (arg1.meta.getType() == Types.TIMESTAMP) {
				DateShift ds = DateShift.parse(arg2.value, false, false);
				if (Texts.sameName(columnFilterName, "last_modified")) {
					if (op == Operator.BIGGER) {
						ds.shift(1);
					}
					if (op == Operator.EQUAL) {
						bRecNeeded = false;
					}
				}
				// A positive shift on the date means the record is not needed
				if (ds.getShift() > 0) {
					bRecNeeded = false;
				}
				if (columnFilterName.contains(";")) {
					String[] parts = Texts.split(columnFilterName, ";");
					String lowName = parts[0];
					String highName = parts[1];
					if (op == Operator.EQUAL) {
						FilterEntry fe = new FilterEntry(arg1.meta.getName(), ds.toString(), op, arg1.meta);
						this.conditions.put(lowName.toLowerCase(), fe);
						columnFilterName = highName;
					} else if (op == Operator.BIGGER) {
						columnFilterName = lowName;
						ds.shift(1);
					} else if (op == Operator.BIGGER_EQUAL) {
						columnFilterName = lowName;
					} else if (op == Operator.SMALLER) {
						columnFilterName = highName;
						ds.shift(-1);
					} else if (op == Operator.SMALLER_EQUAL) {
						columnFilterName = highName;
					} 
				}
				arg2.value = ds.toString();
			}
			// Strip leading and trailing % wildcards from LIKE values
			if (op == Operator.LIKE) {
				String strVal = arg2.value;
				if (strVal.startsWith("%")) {
					strVal = strVal.substring(1);
				}
				if (strVal.endsWith("%")) {
					strVal = strVal.substring(0, strVal.length()-1);
				}
				arg2.value = strVal;
			}
			FilterEntry fe = new FilterEntry(parentRec, false, arg1.meta, null, arg1.meta.getName(), null, op, arg2.value, ConfigParser.Kind.UNKNOWN, null, ColumnFlag.Unknown, ColumnFlag.Unknown, null);
			this.conditions.put(columnFilterName.toLowerCase(), fe);
			if (Texts.sameName(columnFilterName, "search_text")) {
				bRecNeeded = false;
			}
		} else {
			bRecNeeded = false;
		}
		return bRecNeeded;
	}

	/**
	 *	Checks if the searchable table supports the filter operator.
	 *	@param op Filter operator.
	 *	@param filterConfig Operators supported by the column.
	 *					
	 *  @return Value indicating if the searchable table supports the filter operator.
	 */
	private boolean matchesOperator(Operator op, String[] filterConfig) {
		for (int i = 0; i < filterConfig.length; i++) {
			String currVal = filterConfig[i];
			if (op == Operator.EQUAL) {
				if (currVal.equals("=")) {
					return true;
				}
			} else if (op == Operator.LIKE) {
				if (currVal.equals("LIKE")) {
					return true;
				}
			} else if (op == Operator.BIGGER) {
				if (currVal.equals(">")) {
					return true;
				}
			} else if (op == Operator.BIGGER_EQUAL) {
				if (currVal.equals(">=")) {
					return true;
				}
			} else if (op == Operator.SMALLER_EQUAL) {
				if (currVal.equalsIgnoreCase("<=")) {
					return true;
				}
			} else if (op == Operator.SMALLER) {
				if (currVal.equals("<")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sets a flag indicating if paging should be applied to the query or not.
	 * 
	 * @param paging Boolean value indicating if query paging should be applied.
	 */
	public void setPaging(boolean paging) {
		this.paging = paging;
	}

	/**
	 * Get the query limit. Retrieves the maximum number of rows to be returned by a query.
	 * @return Integer representing the query limit.
	 */
	public int getLimit() {
		return limit;
	}
	
	/**
	 * Set the query limit. Defines the maximum number of rows to be returned by a query. A limit of "-1" defines that there is no limit.
	 * @param limit Integer representing the query limit.
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Get the query offset. Retrieves the index for the first row to be returned by a query.
	 * @return Integer representing the query offset.
	 */
	public int getOffset() {
		return offset;
	}
	
	/**
	 * Set the query offset. Defines the index for the first row to be returned by a query. An offset of "-1" defines that there is no offset value.
	 * @param offset Integer representing the query offset.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Is it elected to NOT append limit/offset statement to this table query? Default is false.
	 * 
	 * @return Boolean representing whether or not the 'limit' and 'offset' properties are applied to the constructed query.
	 */
	public boolean isSkipPaging() {
		return skipPaging;
	}

	/**
	 * Set if the queries constructed by this table will be prohibited from appending the 'limit' and 'offset' properties to the query.
	 * @param skipPaging Boolean representing whether or not the 'limit' and 'offset' properties are applied to the constructed query.
	 */
	public void setSkipPaging(boolean skipPaging) {
		this.skipPaging = skipPaging;
		
	}
	

}
