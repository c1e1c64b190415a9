package MivaTor;

import java.nio.file.Paths;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs a test class against the Financial Edge NXT API stand-in.
 */
abstract class ApiStubTest {

    static FinancialEdgeApiStub api;

    @BeforeAll
    static void startApi() throws Exception {
        api = new FinancialEdgeApiStub(0, Paths.get("stubs", "data"));
    }

    @AfterAll
    static void stopApi() {
        api.stop();
    }

    @BeforeEach
    void forgetRequests() {
        api.requests.clear();
        api.failStatus = 0;
    }

    static RequestContext context(String table) {
        RequestContext context = new RequestContext();
        context.a("tablename", table);
        context.a("BaseURL", api.baseUrl());
        return context;
    }
}
