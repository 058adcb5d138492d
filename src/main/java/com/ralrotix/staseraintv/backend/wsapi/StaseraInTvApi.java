package com.ralrotix.staseraintv.backend.wsapi;

import android.content.Context;
import android.util.Log;

import com.ralrotix.staseraintv.interfaces.EventCallbackClass;
import com.ralrotix.staseraintv.model.webservicebean.Item;
import com.ralrotix.staseraintv.model.webservicebean.ItemPrimoPianoContainer;
import com.ralrotix.staseraintv.model.webservicebean.ProgrammaGiornalieroContainer;
import com.ralrotix.staseraintv.utilities.CentralizeMethods;
import com.ralrotix.staseraintv.utilities.EventCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * classe che si interfaccia con il web service di "staseraintv"
 *
 */

public class StaseraInTvApi implements EventCallbackClass {

	/**
	 * These tags mark the two request kinds. They double as map keys for the Retrofit Response.
	 */
	private static final String PROGRAMMAZIONE = "1";
	private static final String PRIMO_PIANO = "2";

	/**
	 * Static and shared: every constructor replaces it for all instances. All instances build it
	 * the same way.
	 */
	private static GetAllAPI service;
	Context context;

	/**
	 * getProgrammazioneAsync sets this to the number of dates. Each response or failure decrements
	 * it, and the aggregated callback fires when it reaches 0.
	 */
	private int numberOfUpdateToDo = 0;

	public static final String SERVICE_URL = "http://service.example/";
	public static final String SERVICE_FAKE_URL = "http://fake-service.example/";

	private EventCallback importAllEventCallback;
	ProgrammaGiornalieroContainer programmaGiornalieroContainerFinale;

	public StaseraInTvApi (Context context, EventCallback importAllEventCallback) {
		this.context = context;

		this.importAllEventCallback = importAllEventCallback;

		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		// BODY logs full request and response bodies.
		interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

		// add logging as last interceptor
		OkHttpClient httpClient = new OkHttpClient.Builder()
				.addInterceptor(interceptor)
				.build();

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(SERVICE_URL)
				.client(httpClient)
				.addConverterFactory(SimpleXmlConverterFactory.create()) // to support XML
				.build();

		service = retrofit.create(GetAllAPI.class);
	}


	/**
	 * Callback che mi arriva quando ho i dati
	 *
	 * @param eventCallbackObj l'evento con i dati ricevuti
	 */
	@Override
	public void handleCallBackEvent(EventCallback eventCallbackObj) {

		if (eventCallbackObj.getContextCallback() == null) {
				//in caso di errore non vado avanti
				Log.e("Error:","Error in handleCallBackEvent: response null");
			return;
		}

		//PROGRAMMAZIONE - Questo arriva dopo aver scaricato la programmazione
		if (PROGRAMMAZIONE.equals(eventCallbackObj.getContextCallback())) {
			Map<String, Object> mapData = eventCallbackObj.getDataToShare();
			if (mapData != null && mapData.size() > 0) {
				Response<ProgrammaGiornalieroContainer> response =
						(Response<ProgrammaGiornalieroContainer>) mapData.get(PROGRAMMAZIONE);

				ProgrammaGiornalieroContainer programmaGiornalieroContainer = response.body();

				//devo aggiungere la stringa data al singolo item
				String dataStringItem = (String) mapData.get("EVENT_CALLBACK_KEY_DATA_PROGRAMMAZIONE");

				// An error status comes with no body, and that date adds nothing.
				if (programmaGiornalieroContainer != null && programmaGiornalieroContainer.list != null) {
					for (Item itemInternal: programmaGiornalieroContainer.list) {
						// Items are tagged with the date string they were requested for. The list
						// entry is used as given, not the normalized one.
						itemInternal.date = dataStringItem;
					}

					programmaGiornalieroContainerFinale.addToList(programmaGiornalieroContainer.list);
				}
			}
			// This runs for every result, failures included, but forwards only after the last
			// pending request.
			callbackToSplashIfAllUpdateDone();
		}

		//PRIMO PIANO
		if (PRIMO_PIANO.equals(eventCallbackObj.getContextCallback())) {
			Map<String, Object> mapData = eventCallbackObj.getDataToShare();
			if (mapData != null && mapData.size() > 0) {
				Response<ItemPrimoPianoContainer> response =
						(Response<ItemPrimoPianoContainer>)
								mapData.get(PRIMO_PIANO);
				// A failed request has no response, and forwards a null container.
				ItemPrimoPianoContainer primoPianoContainer = response != null ? response.body() : null;

				// Primo piano is forwarded as soon as it arrives, also while programmazione
				// requests are pending on this instance.
				if (importAllEventCallback != null) {
					Map<String, Object> eventCallDataPrimoPiano = new HashMap<String, Object>();
					eventCallDataPrimoPiano.put("EVENT_CALLBACK_KEY_PRIMO_PIANO", primoPianoContainer);
					importAllEventCallback.setDataToShare(eventCallDataPrimoPiano);
					importAllEventCallback.getEventCallbackClass().handleCallBackEvent(importAllEventCallback);
				}
			}
		}
	}

	private void callbackToSplashIfAllUpdateDone() {

		//richiamo il callback
		if (importAllEventCallback != null && numberOfUpdateToDo == 0) {
			Map<String, Object> eventCallDataProgrammazione = new HashMap<String, Object>();
			eventCallDataProgrammazione.put("EVENT_CALLBACK_KEY_PROGRAMMAZIONE", programmaGiornalieroContainerFinale);
			importAllEventCallback.setDataToShare(eventCallDataProgrammazione);
			importAllEventCallback.getEventCallbackClass().handleCallBackEvent(importAllEventCallback);
		}
	}


	/**
	 * definizione per le api.
	 */
	public interface GetAllAPI {

		/**
		 * Recupero il primo piano
		 *
		 * @return la chiamata per il primo piano
		 */
		@GET("/v6/primo_piano.xml")
		Call<ItemPrimoPianoContainer> getPrimoPiano();

		/**
		 * Recupero il programmazione giornaliera
		 *
		 * @param idGiornata: id della data es: 20190602
		 * @return la chiamata per la programmazione
		 */
		@GET("/v6/06{idGiornata}/{idGiornata}.xml")
		Call<ProgrammaGiornalieroContainer> getProgrammazione(@Path("idGiornata")String idGiornata);

	}


	/************************************************************************************************
							METODI PER INTERFACCIARSI DALL'ESTERNO IN ASINCRONO
	 ***********************************************************************************************/

	/**
	 * Lancio il service getProgrammazione per ogni data nella lista. Quando un task ritorna i dati lancio il
	 * metodo callback in this che costruisce la richiesta
	 * L'evento di callback viene lanciato quando ho tutte le righe nelle liste
	 *
	 * @param list: le date da scaricare, ognuna viene messa in eventcallback dataToshare
	 */
	public void getProgrammazioneAsync(List<String> list)  {

		// One EventCallback is shared by all date requests. Its context and data are overwritten
		// before each dispatch. Retrofit on Android runs callbacks on the main thread, so
		// dispatches do not overlap.
		final EventCallback eventCallback = new EventCallback(this, "");

		//global
		numberOfUpdateToDo = list.size();
		// A fresh accumulator per batch, so dates from an earlier call are not mixed in.
		programmaGiornalieroContainerFinale = new ProgrammaGiornalieroContainer();

		// With no dates there is nothing to wait for: the callback fires at once.
		if (list.isEmpty()) {
			callbackToSplashIfAllUpdateDone();
		}


		//eseguo una richiesta per ogni data
		for (final String singleDateInner: list) {

			//non posso passare "singleDateInner" ma solo la data senza ora e secondi.
			Call<ProgrammaGiornalieroContainer> call = service.getProgrammazione(CentralizeMethods.returnDateForWebService(singleDateInner));
			if (call != null) {
				call.enqueue(new Callback<ProgrammaGiornalieroContainer>() {
					@Override
					public void onResponse(Call<ProgrammaGiornalieroContainer> call, retrofit2.Response<ProgrammaGiornalieroContainer> response) {
						//risposta arrivata

						numberOfUpdateToDo--;

						//put in dataShare
						Map<String, Object> eventCallback_DataShare = new HashMap<String, Object>();
						eventCallback_DataShare.put(PROGRAMMAZIONE, response);
						eventCallback_DataShare.put("EVENT_CALLBACK_KEY_DATA_PROGRAMMAZIONE", singleDateInner);

						if (eventCallback != null) {
							//set object for callback
							eventCallback.setContextCallback(PROGRAMMAZIONE);
							eventCallback.setDataToShare(eventCallback_DataShare);
							eventCallback.getEventCallbackClass().handleCallBackEvent(eventCallback);
						}

					}

					@Override
					public void onFailure(Call<ProgrammaGiornalieroContainer> call, Throwable t) {
						//errore: conto comunque la richiesta come completata

						numberOfUpdateToDo--;

						if (eventCallback != null) {
							eventCallback.setContextCallback(PROGRAMMAZIONE);
							// No data, so the data of an earlier date is not added again.
							eventCallback.setDataToShare(null);
							eventCallback.getEventCallbackClass().handleCallBackEvent(eventCallback);
						}

					}
				});
			}
		}
	}

	public void getPrimoPianoAsync()  {

		final EventCallback eventCallback = new EventCallback(this, "");

		Call<ItemPrimoPianoContainer> call = service.getPrimoPiano();
		call.enqueue(new Callback<ItemPrimoPianoContainer>() {
			@Override
			public void onResponse(Call<ItemPrimoPianoContainer> call, retrofit2.Response<ItemPrimoPianoContainer> response) {
				//risposta arrivata
				//put in dataShare
				Map<String, Object> eventCallback_DataShare = new HashMap<String, Object>();
				eventCallback_DataShare.put(PRIMO_PIANO, response);

				eventCallback.setContextCallback(PRIMO_PIANO);
				eventCallback.setDataToShare(eventCallback_DataShare);
				eventCallback.getEventCallbackClass().handleCallBackEvent(eventCallback);

			}

			@Override
			public void onFailure(Call<ItemPrimoPianoContainer> call, Throwable t) {
				//errore
				Map<String, Object> eventCallback_DataShare = new HashMap<String, Object>();
				eventCallback_DataShare.put("Error", t.getMessage());
				// The primo piano branch passes the failure on to the caller with no container.
				eventCallback.setContextCallback(PRIMO_PIANO);
				eventCallback.setDataToShare(eventCallback_DataShare);
				eventCallback.getEventCallbackClass().handleCallBackEvent(eventCallback);
			}
		});
	}

}
