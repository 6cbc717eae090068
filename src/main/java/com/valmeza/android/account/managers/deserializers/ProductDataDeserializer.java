/*
 * Gson adapter that walks the root object by hand and passes the nested meta and product entries
 * back to the deserialization context, so their own field mapping still applies. getGSONParser is
 * the way to use it, since it registers the adapter for Product.
 */
package com.valmeza.android.account.managers.deserializers;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.valmeza.android.account.managers.models.login.MetaData;
import com.valmeza.android.account.managers.models.login.Product;
import com.valmeza.android.account.managers.models.login.ProductData;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads the licence product list {"meta": {...}, "data": [ProductData, ...]} into a {@link Product}.
 * "data" may also come as a single product object; entries that are not objects are skipped.
 */
public class ProductDataDeserializer implements JsonDeserializer<Product> {

    /** Gson with identity field naming and this deserializer registered for Product. */
    public static Gson getGSONParser() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .registerTypeAdapter(Product.class, new ProductDataDeserializer())
                .create();
    }

    @Override
    public Product deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A root that is missing or is not an object, such as an array, fails the whole parse
        // instead of giving an empty Product.
        if (json == null || !json.isJsonObject()) {
            throw new JsonParseException("product list is not a JSON object");
        }
        JsonObject root = json.getAsJsonObject();
        Product product = new Product();
        JsonElement meta = root.get("meta");
        // A missing or non-object meta leaves meta unset on the Product.
        if (meta != null && meta.isJsonObject()) {
            product.setMeta(context.<MetaData>deserialize(meta, MetaData.class));
        }
        JsonElement data = root.get("data");
        // When data is absent or JSON null, setData is never called; otherwise a list is always
        // set, and it may be empty.
        if (data != null && !data.isJsonNull()) {
            ArrayList<ProductData> list = new ArrayList<>();
            if (data.isJsonArray()) {
                // Non-object entries are dropped; for example, [{...}, 3, {...}] yields two
                // ProductData.
                for (JsonElement item : data.getAsJsonArray()) {
                    if (item.isJsonObject()) list.add(context.<ProductData>deserialize(item, ProductData.class));
                }
            } else if (data.isJsonObject()) {
                list.add(context.<ProductData>deserialize(data, ProductData.class));
            }
            product.setData(list);
        }
        return product;
    }
}
