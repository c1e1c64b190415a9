/*
 * Builds the column list for a metadata table covering Accounts, Projects or JournalEntries: a
 * fixed set of standard columns plus one column for each custom field read from an ElementReader.
 * loadTableInfo must run first. It reads the table name, resolves the path custom fields are read
 * from, and captures the schema and catalog names that nearly every column stores in its property
 * table. addStandardColumns appends the hard-coded columns for the chosen table and records their
 * normalized names in a set that addCustomField hands to Strings.uniqueName. Both methods append
 * to the same inherited columns list, so the order of their calls decides the column order.
 */
package MivaTor;

import java.util.HashSet;
import java.util.Hashtable;

public class CustomFieldTableSchema extends AbstractTableLoader implements ColumnSchemaSource, ColumnSupplier {

    /**
     * Holds normalized column names and is filled only by recordColumnNames. It is passed to
     * Strings.uniqueName each time a custom field is named.
     */
    private final HashSet<String> usedColumnNames = new HashSet<>();
    /**
     * Stays null until loadTableInfo copies it from connectionInfo. Hashtable.put throws
     * NullPointerException on a null value, so building columns before that call fails.
     */
    private String baseSchemaName;
    private String baseCatalogName;

    @Override
    public void configure(RequestContext config) throws CatalogException {
        super.configure(config);
        super.setupColumns(config);
    }

    @Override
    public void loadTableInfo() throws CatalogException {
        // The names are read once here and reused for every column built later, so all columns of
        // one table carry the same schema and catalog names.
        baseSchemaName = connectionInfo.getSchemaName();
        baseCatalogName = connectionInfo.getCatalogName();
        // The log call comes before getColumnsPath, which can throw, so the operation is logged
        // even for an unsupported table name.
        activityLogger.log("callingoperation", "syslistcolumns");

        // The table name comes from the request parameters and is also the value the branches in
        // addStandardColumns compare against, ignoring case.
        tableName = parameterReader.getValue("tablename");
        // For an unsupported name this throws before columnsPath is assigned, so loadTableInfo
        // fails as a whole and columnsPath keeps its earlier value.
        columnsPath = getColumnsPath(tableName);
    }

    @Override
    public void execute() throws CatalogException {
        // Only OperationContext is intercepted; other CatalogException types pass through
        // untouched.
        try {
            super.execute();
        } catch (OperationContext e) {
            // The rollback-only flag is cleared on the same exception object, which is then
            // rethrown, so callers still see the failure.
            e.setRollbackOnly(false);
            throw e;
        }
    }

    /**
     * Maps a table name to the custom-field resource under basePath, ignoring case. For example,
     * "Accounts" yields basePath + "accounts/customfields", and "JOURNALENTRIES" yields basePath +
     * "journalentrybatches/customfields".
     */
    private String getColumnsPath(String tableName) throws CatalogException {
        // Journal entries read their custom fields from the batch resource rather than from a path
        // built from the table name.
        if (Strings.equalsIgnoreCase(tableName, "journalentries")) {
            return basePath + "journalentrybatches/customfields";
        } else if (Strings.equalsIgnoreCase(tableName, "accounts") || Strings.equalsIgnoreCase(tableName, "projects")) {
            // Lowercasing makes "Projects", "projects" and "PROJECTS" resolve to the same
            // "projects/customfields" path.
            return basePath + tableName.toLowerCase() + "/customfields";
        }

        // Any other name, including near matches such as "Account", ends here with error code
        // 393220 in the METADATA category, with the table name as the argument for the {0}
        // placeholder.
        throw ErrorFactory.create(393220, ErrorCategory.METADATA, "Unable to retrieve columns for table [{0}].", tableName);
    }

    @Override
    public void addCustomField(ElementReader value) throws CatalogException {
        // The raw field name is used only as input to name generation; the column itself is never
        // named with it directly.
        final String name = value.getValue("name");
        // The set of recorded names, the flag true and the "_" separator go in with the raw name.
        // The result becomes the column name and is also the name shown in the description below.
        final String columnName = Strings.uniqueName(usedColumnNames, name, true, "_");
        final ColumnDefinition column = new ColumnDefinition(columnName);

        // The source type label is translated by mapDataType; labels it does not know are kept as
        // given.
        column.setType(mapDataType(value.getValue("type")));
        column.setDescription("Custom field : " + column.getName() + ".");
        // table_values is passed through exactly as read, with no parsing here.
        column.setTableValues(value.getValue("table_values"));
        column.setQueryable(true);

        // Each custom field gets its own table. If getValue returns null for custom_field_id, put
        // throws NullPointerException, as it does if loadTableInfo has not yet set the base names.
        final Hashtable properties = new Hashtable();
        // The field's source identifier is kept apart from the column name, which
        // Strings.uniqueName may have altered.
        properties.put("other:customfieldid", value.getValue("custom_field_id"));
        properties.put("BaseSchemaName", baseSchemaName);
        properties.put("BaseCatalogName", baseCatalogName);
        // Only columns built here set IsStandardColumn; none of the columns from
        // addStandardColumns carries this key.
        properties.put("IsStandardColumn", "false");

        column.setProperties(properties);
        columns.add(column);
    }

    /**
     * Maps field type labels to column types, ignoring case. Number becomes integer, and Text,
     * Currency and FuzzyDate all become string. Any other label, such as "Date", comes back
     * unchanged, original casing included.
     */
    public String mapDataType(String type) {
        if (Strings.equalsIgnoreCase(type, "Number")) {
            type = "integer";
        } else if (Strings.equalsIgnoreCase(type, "Text")) {
            type = "string";
        } else if (Strings.equalsIgnoreCase(type, "Currency")) {
            type = "string";
        } else if (Strings.equalsIgnoreCase(type, "FuzzyDate")) {
            // Returns at once, giving the same "string" result the other branches reach through
            // the final return.
            return "string";
        }
        return type;
    }

    @Override
    public void addStandardColumns() throws CatalogException {
        // Holds only the schema and catalog names. This one instance is handed to every column
        // that needs nothing more, while columns with filters or flags get their own tables that
        // repeat both names.
        final Hashtable baseProps = new Hashtable();
        baseProps.put("BaseSchemaName", baseSchemaName);
        baseProps.put("BaseCatalogName", baseCatalogName);

        // Accounts
        if (Strings.equalsIgnoreCase(tableName, "Accounts")) {
            // Only the three identifier columns (AccountId, ProjectId, JournalEntryId) use the
            // constructor with a leading true.
            ColumnDefinition accountId = new ColumnDefinition(true, "AccountId", "integer", "account_id", true, "accountid", "The identifier for this account.");

            Hashtable props = new Hashtable();
            // other:selectsingle appears only on AccountId and ProjectId.
            props.put("other:selectsingle", "true");
            props.put("BaseSchemaName", baseSchemaName);
            props.put("BaseCatalogName", baseCatalogName);

            accountId.setProperties(props);
            accountId.setQueryable(true);
            columns.add(accountId);

            // AccountNumber, Class and Description follow one pattern: the "search_text" argument,
            // plus other:search_text and a LIKE filter, each in its own property table.
            ColumnDefinition accountNumber = new ColumnDefinition("AccountNumber", "string", "account_number", true, "search_text", "The account number for this account.");

            Hashtable accProps = new Hashtable();
            accProps.put("other:search_text", "true");
            accProps.put("other:filters", "LIKE");
            accProps.put("BaseSchemaName", baseSchemaName);
            accProps.put("BaseCatalogName", baseCatalogName);

            accountNumber.setProperties(accProps);
            accountNumber.setQueryable(true);
            columns.add(accountNumber);

            ColumnDefinition ncClass = new ColumnDefinition("Class", "string", "class", true, "search_text", "The class for this account.");

            Hashtable classProps = new Hashtable();
            classProps.put("other:search_text", "true");
            classProps.put("other:filters", "LIKE");
            classProps.put("BaseSchemaName", baseSchemaName);
            classProps.put("BaseCatalogName", baseCatalogName);

            ncClass.setProperties(classProps);
            ncClass.setQueryable(true);
            columns.add(ncClass);

            ColumnDefinition description = new ColumnDefinition("Description", "string", "description", true, "search_text", "The description for this account.");

            Hashtable descProps = new Hashtable();
            descProps.put("other:search_text", "true");
            descProps.put("other:filters", "LIKE");
            descProps.put("BaseSchemaName", baseSchemaName);
            descProps.put("BaseCatalogName", baseCatalogName);

            description.setProperties(descProps);
            description.setQueryable(true);
            columns.add(description);

            ColumnDefinition dateModified = new ColumnDefinition("DateModified", "datetime", "date_modified", true, "last_modified", "The modified date of the account.");

            Hashtable modProps = new Hashtable();
            // In both Accounts and Projects, DateModified is the only column whose filters are
            // ">,>=". The two operators are stored as one comma-separated string.
            modProps.put("other:filters", ">,>=");
            modProps.put("BaseSchemaName", baseSchemaName);
            modProps.put("BaseCatalogName", baseCatalogName);

            dateModified.setProperties(modProps);
            dateModified.setQueryable(true);
            columns.add(dateModified);

            // From here on, the Accounts columns pass false and an empty string after the field
            // name and share baseProps instead of their own tables.
            ColumnDefinition workingCapital = new ColumnDefinition("WorkingCapital", "string", "working_capital", false, "", "The working capital schedule for this account.");
            workingCapital.setProperties(baseProps);
            workingCapital.setQueryable(true);
            columns.add(workingCapital);

            ColumnDefinition cashflow = new ColumnDefinition("Cashflow", "string", "cashflow", false, "", "The cash flow for this account.");
            cashflow.setProperties(baseProps);
            cashflow.setQueryable(true);
            columns.add(cashflow);

            ColumnDefinition preventDataPosting = new ColumnDefinition("PreventPostingDate", "datetime", "prevent_posting_date", false, "", "If, and the date after which, to prevent posting. Filling out this field will automatically set the prevent data entry field to &apos;true&apos;.");
            preventDataPosting.setProperties(baseProps);
            preventDataPosting.setQueryable(true);
            columns.add(preventDataPosting);

            ColumnDefinition modifiedBy = new ColumnDefinition("ModifiedBy", "string", "modified_by", false, "", "The modifier of the account.");
            modifiedBy.setProperties(baseProps);
            modifiedBy.setQueryable(true);
            columns.add(modifiedBy);

            // Unlike its neighbours, this uses the five-argument constructor, with the field name
            // given twice and no boolean.
            ColumnDefinition defaultCodes = new ColumnDefinition("DefaultTransactionCodes", "string", "default_transaction_codes", "default_transaction_codes", "The default transaction codes on this account.");
            defaultCodes.setProperties(baseProps);
            defaultCodes.setQueryable(true);
            columns.add(defaultCodes);

            ColumnDefinition preventDataEntry = new ColumnDefinition("PreventDataEntry", "boolean", "prevent_data_entry", false, "", "If to prevent data entry. If a date is given for prevent posting, this value is set to true.");
            preventDataEntry.setProperties(baseProps);
            preventDataEntry.setQueryable(true);
            columns.add(preventDataEntry);

            ColumnDefinition dateAdded = new ColumnDefinition("DateAdded", "datetime", "date_added", false, "", "The created date of the account.");
            dateAdded.setProperties(baseProps);
            dateAdded.setQueryable(true);
            columns.add(dateAdded);

            ColumnDefinition addedBy = new ColumnDefinition("AddedBy", "string", "added_by", false, "", "The creator of the account.");
            addedBy.setProperties(baseProps);
            addedBy.setQueryable(true);
            columns.add(addedBy);

        // Projects
        } else if (Strings.equalsIgnoreCase(tableName, "Projects")) {
            // Projects uses the same layout as Accounts: identifier first, then the search-text
            // column and Description with LIKE filters, then plain columns.
            ColumnDefinition projectId = new ColumnDefinition(true, "ProjectId", "integer", "project_id", true, "projectid", "The project database identifier.");

            Hashtable props = new Hashtable();
            props.put("other:selectsingle", "true");
            props.put("BaseSchemaName", baseSchemaName);
            props.put("BaseCatalogName", baseCatalogName);

            projectId.setProperties(props);
            projectId.setQueryable(true);
            columns.add(projectId);

            ColumnDefinition uiProjectId = new ColumnDefinition("UiProjectId", "string", "ui_project_id", true, "search_text", "The project user-visible identifier.");

            Hashtable idProps = new Hashtable();
            idProps.put("other:search_text", "true");
            idProps.put("other:filters", "LIKE");
            idProps.put("BaseSchemaName", baseSchemaName);
            idProps.put("BaseCatalogName", baseCatalogName);

            uiProjectId.setProperties(idProps);
            uiProjectId.setQueryable(true);
            columns.add(uiProjectId);

            ColumnDefinition description = new ColumnDefinition("Description", "string", "description", true, "search_text", "The project description.");

            Hashtable descProps = new Hashtable();
            descProps.put("other:search_text", "true");
            descProps.put("other:filters", "LIKE");
            descProps.put("BaseSchemaName", baseSchemaName);
            descProps.put("BaseCatalogName", baseCatalogName);

            description.setProperties(descProps);
            description.setQueryable(true);
            columns.add(description);

            ColumnDefinition type = new ColumnDefinition("Type", "string", "type", true, "", "The project type.");

            Hashtable typeProps = new Hashtable();
            // Type, Location, Division and Department each get other:preventempty instead of
            // search properties. Of the four, only Department passes a non-empty name argument.
            typeProps.put("other:preventempty", "true");
            typeProps.put("BaseSchemaName", baseSchemaName);
            typeProps.put("BaseCatalogName", baseCatalogName);

            type.setProperties(typeProps);
            type.setQueryable(true);
            columns.add(type);

            ColumnDefinition location = new ColumnDefinition("Location", "string", "location", true, "", "The project location.");

            Hashtable locProps = new Hashtable();
            locProps.put("other:preventempty", "true");
            locProps.put("BaseSchemaName", baseSchemaName);
            locProps.put("BaseCatalogName", baseCatalogName);

            location.setProperties(locProps);
            location.setQueryable(true);
            columns.add(location);

            ColumnDefinition division = new ColumnDefinition("Division", "string", "division", true, "", "The project division.");

            Hashtable divProps = new Hashtable();
            divProps.put("other:preventempty", "true");
            divProps.put("BaseSchemaName", baseSchemaName);
            divProps.put("BaseCatalogName", baseCatalogName);

            division.setProperties(divProps);
            division.setQueryable(true);
            columns.add(division);

            ColumnDefinition department = new ColumnDefinition("Department", "string", "department", true, "department", "The project department.");

            Hashtable depProps = new Hashtable();
            depProps.put("other:preventempty", "true");
            depProps.put("BaseSchemaName", baseSchemaName);
            depProps.put("BaseCatalogName", baseCatalogName);

            department.setProperties(depProps);
            department.setQueryable(true);
            columns.add(department);

            ColumnDefinition endDate = new ColumnDefinition("EndDate", "datetime", "end_date", false, "", "The project end date, in ISO 8601 format: 2016-03-14.");
            endDate.setProperties(baseProps);
            endDate.setQueryable(true);
            columns.add(endDate);

            ColumnDefinition startDate = new ColumnDefinition("StartDate", "datetime", "start_date", false, "", "The project start date, in ISO 8601 format: 2016-03-14.");
            startDate.setProperties(baseProps);
            startDate.setQueryable(true);
            columns.add(startDate);

            ColumnDefinition addedBy = new ColumnDefinition("AddedBy", "string", "added_by", false, "", "The creator of the project.");
            addedBy.setProperties(baseProps);
            addedBy.setQueryable(true);
            columns.add(addedBy);

            ColumnDefinition datePosting = new ColumnDefinition("PostingDate", "datetime", "posting_date", false, "", "The date after which to prevent posting, if applicable.");
            datePosting.setProperties(baseProps);
            datePosting.setQueryable(true);
            columns.add(datePosting);

            ColumnDefinition preventPostingAfter = new ColumnDefinition("PreventPostingAfter", "boolean", "prevent_posting_after", false, "", "If preventing data entry, if to prevent posting after a certain date.");
            preventPostingAfter.setProperties(baseProps);
            preventPostingAfter.setQueryable(true);
            columns.add(preventPostingAfter);

            ColumnDefinition preventDataEntry = new ColumnDefinition("PreventDataEntry", "boolean", "prevent_data_entry", false, "", "If to prevent data entry for this project.");
            preventDataEntry.setProperties(baseProps);
            preventDataEntry.setQueryable(true);
            columns.add(preventDataEntry);

            ColumnDefinition modifiedBy = new ColumnDefinition("ModifiedBy", "string", "modified_by", false, "", "The modifier of the project.");
            modifiedBy.setProperties(baseProps);
            modifiedBy.setQueryable(true);
            columns.add(modifiedBy);

            ColumnDefinition status = new ColumnDefinition("Status", "string", "status", false, "", "The project status.");
            status.setProperties(baseProps);
            status.setQueryable(true);
            columns.add(status);

            // This uses the five-argument constructor, like DefaultTransactionCodes, but with an
            // empty string where that column repeats its field name.
            ColumnDefinition accountRestrictions = new ColumnDefinition("AccountRestrictions", "string", "account_restrictions", "", "The account allowances or restrictions for this project.");
            accountRestrictions.setProperties(baseProps);
            accountRestrictions.setQueryable(true);
            columns.add(accountRestrictions);

            ColumnDefinition dateAdded = new ColumnDefinition("DateAdded", "datetime", "date_added", false, "", "The created date of the project.");
            dateAdded.setProperties(baseProps);
            dateAdded.setQueryable(true);
            columns.add(dateAdded);

            // Projects adds DateModified last, while Accounts adds it fifth, so its position in
            // the list differs between the two tables.
            ColumnDefinition dateModified = new ColumnDefinition("DateModified", "datetime", "date_modified", true, "last_modified", "The modified date of the project.");

            Hashtable modProps = new Hashtable();
            modProps.put("other:filters", ">,>=");
            modProps.put("BaseSchemaName", baseSchemaName);
            modProps.put("BaseCatalogName", baseCatalogName);

            dateModified.setProperties(modProps);
            dateModified.setQueryable(true);
            columns.add(dateModified);

        // Journal Entries
        } else if (Strings.equalsIgnoreCase(tableName, "JournalEntries")) {
            // JournalEntryId passes false and an empty string after the field name, where
            // AccountId and ProjectId pass true and a name.
            ColumnDefinition journalEntryId = new ColumnDefinition(true, "JournalEntryId", "integer", "journal_entry_id", false, "", "The journal entry identifier.");
            journalEntryId.setQueryable(true);
            columns.add(journalEntryId);

            ColumnDefinition batchId = new ColumnDefinition("BatchId", "integer", "batch_id", true, "batchid", "The batch identifier.");

            Hashtable batProps = new Hashtable();
            // BatchId is the only column marked other:mirror, and it is the one journal entry
            // column with its own property table.
            batProps.put("other:mirror", "true");
            batProps.put("BaseSchemaName", baseSchemaName);
            batProps.put("BaseCatalogName", baseCatalogName);

            batchId.setProperties(batProps);
            batchId.setQueryable(true);
            columns.add(batchId);

            ColumnDefinition accountNumber = new ColumnDefinition("AccountNumber", "string", "account_number", false, "", "The journal entry account number.");
            accountNumber.setProperties(baseProps);
            accountNumber.setQueryable(true);
            columns.add(accountNumber);

            ColumnDefinition typeCode = new ColumnDefinition("TypeCode", "string", "type_code", false, "", "The journal entry transaction type (debit or credit).");
            typeCode.setProperties(baseProps);
            typeCode.setQueryable(true);
            columns.add(typeCode);

            ColumnDefinition journal = new ColumnDefinition("Journal", "string", "journal", false, "", "The full name of the journal.");
            journal.setProperties(baseProps);
            journal.setQueryable(true);
            columns.add(journal);

            ColumnDefinition lineNumber = new ColumnDefinition("LineNumber", "integer", "line_number", false, "", "The journal entry line number.");
            lineNumber.setProperties(baseProps);
            lineNumber.setQueryable(true);
            columns.add(lineNumber);

            ColumnDefinition reference = new ColumnDefinition("Reference", "string", "reference", false, "", "The journal entry reference.");
            reference.setProperties(baseProps);
            reference.setQueryable(true);
            columns.add(reference);

            ColumnDefinition postDate = new ColumnDefinition("PostDate", "datetime", "post_date", false, "", "The journal entry post date, in ISO 8601 format: 2016-03-14.");
            postDate.setProperties(baseProps);
            postDate.setQueryable(true);
            columns.add(postDate);

            // Amount is the only column declared as double among all the standard columns.
            ColumnDefinition amount = new ColumnDefinition("Amount", "double", "amount", false, "", "The journal entry amount.");
            amount.setProperties(baseProps);
            amount.setQueryable(true);
            columns.add(amount);

            ColumnDefinition notes = new ColumnDefinition("Notes", "string", "notes", false, "", "The journal entry notes.");
            notes.setProperties(baseProps);
            notes.setQueryable(true);
            columns.add(notes);

            ColumnDefinition encumbrance = new ColumnDefinition("Encumbrance", "string", "encumbrance", false, "", "The journal entry encumbrance type.");
            encumbrance.setProperties(baseProps);
            encumbrance.setQueryable(true);
            columns.add(encumbrance);

            // Distributions repeats the five-argument pattern, with the field name given twice.
            ColumnDefinition distributions = new ColumnDefinition("Distributions", "string", "distributions", "distributions", "The journal entry distributions.");
            distributions.setProperties(baseProps);
            distributions.setQueryable(true);
            columns.add(distributions);

            ColumnDefinition relativeSourceUrl = new ColumnDefinition("RelativeSourceUrl", "string", "relative_source_url", false, "", "Relative URL for the journal entry that appends to the batch source_base_url");
            relativeSourceUrl.setProperties(baseProps);
            relativeSourceUrl.setQueryable(true);
            columns.add(relativeSourceUrl);

            ColumnDefinition reverseDate = new ColumnDefinition("ReverseDate", "datetime", "reverse_date", false, "", "The journal entry reverse date");
            reverseDate.setProperties(baseProps);
            reverseDate.setQueryable(true);
            columns.add(reverseDate);

            ColumnDefinition reverseTransactionId = new ColumnDefinition("ReverseTransactionId", "integer", "reverse_transaction_id", false, "", "The transaction id of the reversed journal entry");
            reverseTransactionId.setProperties(baseProps);
            reverseTransactionId.setQueryable(true);
            columns.add(reverseTransactionId);
        }
        // Runs after whichever branch matched, so the set takes the normalized name of every
        // column in the list at that point, including any custom fields added before this call.
        recordColumnNames();
    }

    /**
     * Adds Strings.normalize of each column name, not the display name itself. Because HashSet
     * ignores duplicates, running this again leaves names already present unchanged.
     */
    private void recordColumnNames() {
        for (ColumnDefinition column : columns) {
            usedColumnNames.add(Strings.normalize(column.getName()));
        }
    }
}
