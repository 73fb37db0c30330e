/*
 * Robolectric tests for NetClient, RequestOpt and ResponseHandler against a local PortalStandIn
 * that each test creates and stops, with the portal URL pointed at it. The handler helper builds a
 * ResponseHandler that sets the given request type after the default GET and stores any status-1
 * Result in a one-slot array. The tests cover the mapping from type to HTTP method, synchronous
 * calls, services that answer in place of the network, status filtering, downloading to a file,
 * and URL and header building.
 */
package com.zalroro.netclient;

import static com.zalroro.qyxh.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalroro.common.IService;
import com.zalroro.common.application.ServiceManager;
import com.zalroro.portal.PortalStandIn;
import com.zalroro.qyxh.entity.Result;
import com.zalroro.qyxh.task.ResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private PortalStandIn portal;

	@Before
	public void setUp() throws Exception {
		portal = new PortalStandIn(0);
		// The URL setting is static, so each test points it at this test's portal before it sends
		// requests.
		RequestOpt.setUrl(false, portal.baseUrl());
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	private ResponseHandler handler(String path, final int type, final Result[] answer) {
		return new ResponseHandler(context, path, new RequestOpt(context)) {
			@Override
			protected void initRequestOpt() {
				super.initRequestOpt();
				// Runs after super's GET, so the requested type is the one sent; the captured type
				// is already available while the superclass constructor runs this hook.
				setHttpRequestType(type);
			}

			@Override
			protected void onStatusSuccess(Result result) {
				// Only status-1 replies get here, so a null slot means nothing passed the filter.
				answer[0] = result;
			}
		};
	}

	@Test
	public void sendsTheRequestTypeThatTheOptionSays() throws Exception {
		NetClient client = new NetClient(context);
		// Steps from GET to DELETE through the int constants, which assumes those four values are
		// consecutive, as the expected count of four confirms.
		for (int type = RequestOpt.HTTP_REQUEST_TYPE_GET; type <= RequestOpt.HTTP_REQUEST_TYPE_DELETE; type++) {
			client.executeAsync(handler("rest/check", type, new Result[1]));
		}
		// Asynchronous requests may finish in any order, hence the wait on the count and the
		// comparison as sets.
		waitFor("four requests", () -> portal.requests().size() == 4);
		assertEquals(new HashSet<String>(Arrays.asList("GET /rest/check", "POST /rest/check",
				"PUT /rest/check", "DELETE /rest/check")), new HashSet<String>(portal.requests()));
	}

	@Test
	public void syncRequestIsAnsweredBeforeItReturns() {
		Result[] answer = new Result[1];
		// executeSync must call onSuccess before it returns, so the answer is read at once with no
		// waiting.
		new NetClient(context).executeSync(handler("rest/secdomain/x", RequestOpt.HTTP_REQUEST_TYPE_PUT, answer));
		assertEquals("{\"issecurl\":\"false\"}", answer[0].getData());
	}

	@Test
	public void serviceThatReturnsFalseAnswersInsteadOfTheNetwork() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// Records the URL, answers through params.callBack with a status-1 body and returns false
		// so no network call follows.
		IService cache = params -> {
			seen.add(params.url);
			params.callBack.onSuccess(200, null, "{\"status\":1,\"data\":{\"issecurl\":\"true\"}}".getBytes());
			return false;
		};
		// The service list is static, so the finally block removes this service to keep it out of
		// other tests.
		ServiceManager.services.add(cache);
		try {
			Result[] answer = new Result[1];
			new NetClient(context).executeAsync(handler("rest/cached", RequestOpt.HTTP_REQUEST_TYPE_GET, answer));
			// Checked right after executeAsync, which expects services to run on the calling
			// thread before any request would be sent.
			assertEquals(1, seen.size());
			assertTrue(seen.get(0).endsWith("/rest/cached"));
			assertEquals("{\"issecurl\":\"true\"}", answer[0].getData());
			// The short pause leaves time for any request that was sent to reach the portal before
			// the test asserts that none arrived.
			Thread.sleep(200);
			assertTrue(portal.requests().isEmpty());
		} finally {
			ServiceManager.services.remove(cache);
		}
	}

	@Test
	public void onlyStatusOneReachesTheCaller() {
		Result[] answer = new Result[1];
		ResponseHandler handler = handler("rest/x", RequestOpt.HTTP_REQUEST_TYPE_GET, answer);
		// Both a status of 0 and an unparsable body must stop before onStatusSuccess, which leaves
		// the slot null.
		handler.onSuccess(200, null, "{\"status\":0,\"msg\":\"no\"}".getBytes());
		handler.onSuccess(200, null, "not json".getBytes());
		assertNull(answer[0]);
	}

	@Test
	public void downloadWritesTheFile() throws Exception {
		File target = new File(context.getCacheDir(), "page.html");
		final boolean[] done = new boolean[1];
		// Downloads index.html into the cache directory; onSuccess is overridden only to flag
		// completion, replacing the logging default.
		new NetClient(context).executeDownload(new DownloadResponseHandler(target,
				new RequestOpt(context).setAbsoluteUrl("index.html")) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				done[0] = true;
			}
		});
		waitFor("the download", () -> done[0]);
		// The file must hold exactly the page the portal serves.
		assertEquals("<html><body>portal</body></html>", new String(Files.readAllBytes(target.toPath()), "UTF-8"));
	}

	@Test
	public void urlRules() throws Exception {
		RequestOpt.setUrl(false, null);
		assertEquals("http://portal.example/a", new RequestOpt(context).setAbsoluteUrl("a").getAbsoluteUrl());
		RequestOpt.setUrl(true, "");
		assertEquals("http://pad.portal.example/a", new RequestOpt(context).setAbsoluteUrl("a").getAbsoluteUrl());

		// setHeaders appends to headers already set instead of replacing them, so A appears twice
		// in insertion order.
		RequestOpt opt = new RequestOpt(context).setHeader("A", "1")
				.setHeaders(new Header[] { new BasicHeader("A", "2"), new BasicHeader("B", "3") });
		assertEquals("[A: 1, A: 2, B: 3]", Arrays.toString(opt.getHeaders()));

		// Once HTTPDNS has an answer the host is replaced by its IP and sent as the Host header.
		final String base = portal.baseUrl().replace("127.0.0.1", "localhost");
		RequestOpt.setUrl(false, base);
		// Waits until HttpDnsoperate holds a resolved address for this base before an option is
		// built.
		waitFor("HTTPDNS", () -> new HttpDnsoperate(base, context).getHost() != null);
		opt = new RequestOpt(context).setAbsoluteUrl("rest/a");
		// The resolved IP replaces localhost in the URL, and the original name is sent as the Host
		// header.
		assertEquals(portal.baseUrl() + "rest/a", opt.getAbsoluteUrl());
		assertEquals("[Host: localhost]", Arrays.toString(opt.getHeaders()));
	}
}
