/*
 * Checks two ApiInterface calls against a mock server that answers only exact requests. The
 * previous-matches call must send its query, its page and the bearer header, and its JSON must map
 * into rows, players and sports. The log post must send the link id as JSON, and its reply must
 * map to an entry. Any other request gets 400, so a malformed call fails the assertion on the
 * response code.
 */
package com.belrotia.indiantv.apis;

import static org.junit.Assert.assertEquals;

import com.belrotia.indiantv.TestApi;
import com.belrotia.indiantv.models.news.LogsPostBody;
import com.belrotia.indiantv.models.news.NewsUpdateResponse;
import com.belrotia.indiantv.models.previousmatches.Datum;
import com.belrotia.indiantv.models.previousmatches.PreviousMatchesResModel;
import com.belrotia.indiantv.utils.ApiUtility;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Response;

public class ApiInterfaceTest {

    private MockWebServer server;
    private ApiInterface apiInterface;

    @Before
    public void setUp() throws Exception {
        server = TestApi.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path with its query and the Authorization header must both match. Changing
                // the parameter order or the header falls through to the 400 answer.
                if (request.getPath().equals("/venue/mymatch/?query=completed&page=2")
                        && "Bearer token-1".equals(request.getHeader("Authorization"))) {
                    return new MockResponse().setBody("{\"data\":[{\"match_stat_id\":9,\"venue\":\"Eden Gardens\","
                            + "\"players\":[{\"player_name\":\"Asha\"}]}],\"sports\":[{\"sport_name__name\":\"Cricket\"}]}");
                }
                if (request.getPath().equals("/logs/") && request.getMethod().equals("POST")
                        && request.getBody().readUtf8().equals("{\"linkDetailsId\":\"3\"}")) {
                    return new MockResponse().setResponseCode(201).setBody("{\"id\":3,\"title\":\"Top story\"}");
                }
                return new MockResponse().setResponseCode(400);
            }
        });
        // The interface is created after TestApi.start has set the base URL, so it targets the
        // mock server.
        apiInterface = ApiUtility.getInstance().getRetrofit().create(ApiInterface.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void previousMatchesSendsTheBearerAndReadsRowsPlayersAndSports() {
        // blockingFirst waits for the observable's first emission, which carries the whole
        // Response including its code.
        Response<PreviousMatchesResModel> response =
                apiInterface.getPreviousMatches("Bearer token-1", "completed", 2).blockingFirst();

        assertEquals(200, response.code());
        Datum match = response.body().getData().get(0);
        assertEquals(Integer.valueOf(9), match.getMatchStatId());
        assertEquals("Eden Gardens", match.getVenue());
        assertEquals("Asha", match.getPlayers().get(0).getPlayerName());
        assertEquals("Cricket", response.body().getSports().get(0).getSportNameName());
    }

    @Test
    public void postLogSendsTheLinkIdAndReadsTheEntry() {
        LogsPostBody body = new LogsPostBody();
        body.setLinkDetailsId("3");

        Response<NewsUpdateResponse> response = apiInterface.postLog(body).blockingFirst();

        // 201 shows that the mock's own code reached the caller, rather than a default 200.
        assertEquals(201, response.code());
        assertEquals("Top story", response.body().getTitle());
    }
}
